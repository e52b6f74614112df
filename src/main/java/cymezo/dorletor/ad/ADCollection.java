/*
 * Holds one ad slot's scene key and a JSON array of ad entries, each an object with a name and a
 * weight stored as strings. The array is filled either by parsing a whole JSON string or through
 * pushADConfig, which appends only names that cheakAd does not already find. initAd then walks the
 * array in order, maps each name to an init class name through AdClassMapControler and asks
 * AdInstanceFactory to create that instance. JSON errors are printed and swallowed rather than
 * rethrown.
 */
package cymezo.dorletor.ad;

import cymezo.dorletor.ad.factory.AdClassMapControler;
import cymezo.dorletor.ad.factory.AdInstanceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个广告位的广告列表（JSON数组），用于广告初始化
 * <p>_sceneKey 广告位场景Key，
 *
 *
 */

public class ADCollection {
    private String _sceneKey;
    private JSONArray _array;

    /**
     * 构造函数
     */
    public ADCollection(){
        _sceneKey = "default";
        _array = new JSONArray();
    }

    /**
     * 构造函数
     * @param sceneKey 广告位场景Key
     */
    public ADCollection(String sceneKey){
        _sceneKey = sceneKey;
        _array = new JSONArray();
    }

    /**
     * 从字符串解析JSON数组
     * @param json
     */
    public void parsing(String json){
        try {
            // When the text is not a valid JSON array the assignment never happens, so the
            // previous entries remain in place.
            _array = new JSONArray(json);
        } catch (JSONException e) {
            System.out.print("初始化：广告数据格式有误");
            e.printStackTrace();
        }
    }

    /**
     * 在广告列表中压入一个广告（已存在则忽略）
     * @param adName 广告名字
     * @param weight 该场景所占广告中的比重
     */
    public void pushADConfig(String adName,int weight){
        try {
            if(cheakAd(adName) == false){
                // Both values are stored as strings, so a weight of 5 becomes "5" in the entry.
                _array.put(new JSONObject().put("name", String.valueOf(adName)).put("weight", String.valueOf(weight)));
            }
        } catch (JSONException e) {
            System.out.print("初始化：广告数据格式有误");
            e.printStackTrace();
        }
    }

    /**
     * 检测是否存在该广告
     * @param adName
     * @return 是否
     */
    public Boolean cheakAd(String adName){
        for(int i = 0;i < getJSONArray().length();i++) {
            try {
                try {
                    // Exact, case-sensitive comparison of the stored name; an entry whose lookup
                    // throws is printed and skipped, and the scan goes on.
                    if(getJSONArray().getJSONObject(i).getString("name").equals(adName)){
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获得广告数据存存储的JSON
     * @return
     */
    public JSONArray getJSONArray() {
        return _array;
    }

    /**
     * 获得广告场景key
     * @return
     */
    public String getSceneKey() {
        return _sceneKey;
    }

    /**
     * 初始化该组下的所有广告
     */
    public  void initAd(){
        for(int i = 0;i < getJSONArray().length();i++) {
            try {
                try {
                    String adName = getJSONArray().getJSONObject(i).getString("name");

                    // Entries are handled one by one, and a failure on one is printed without
                    // stopping the rest.
                    String className = AdClassMapControler.getInitClassName(adName);
                    AdInstanceFactory.newInitAdInstance(className);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
