/*
 * Launches camera, gallery and crop activities for a BaseDialogFragment and reports each picture
 * as a broadcast of get_photo_finish with its path in extra pic_url. The start methods use request
 * codes 1000 to 1004 and startCrop uses 1005, and onActivityResult must be given those same codes.
 * The static photoPath carries the target file from the start methods and the gallery-crop branch
 * to startCrop and the 1005 branch, so only one path is in flight at a time.
 */
package com.sysato.game.sdk.resource;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.sysato.game.sdk.fragment.BaseDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoPicker {
    private static final String TAG = PhotoPicker.class.getCanonicalName();

    /**
     * Set by startCameraCapture and the 1004 branch; read by the 1000, 1003 and 1005 branches and
     * by startCrop.
     */
    public static String photoPath;
    /**
     * Evaluated at class load, so loading the class calls getSdkDirectory and tries to create that
     * directory.
     */
    private static final String imageDirectory = getSdkDirectory() + "Image/";
    private static final String tempHeadPath = imageDirectory + "head_tmp";

    /**
     * Returns a bitmap only for 1005 when the cropped file decodes; every other code returns null
     * and reports through the broadcast alone.
     */
    public static Bitmap onActivityResult(BaseDialogFragment fragment, int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        switch(requestCode){
            case 1000: //调用相机拍照
                // The camera wrote to photoPath through EXTRA_OUTPUT, so the result Intent is not
                // read.
                if(photoPath != null){
                    File photoFile =  new File( photoPath);
                    if (photoFile.exists() ) {
                        Intent intent = new Intent("com.sysato.game.sdk.intent.action.get_photo_finish");
                        intent.putExtra( "pic_url",  photoPath);
                        fragment.getActivity().sendBroadcast(intent);
                    }
                }
                break;

            case 1002: //直接从相册获取
                if(data != null){
                    Uri selectPicture = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the picked URI to a file path through the DATA column; a null
                    // cursor or empty result ends quietly.
                    Cursor cursor = fragment.getActivity().managedQuery(selectPicture, proj, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        break;
                    }
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent("com.sysato.game.sdk.intent.action.get_photo_finish");
                        intent.putExtra( "pic_url", path);
                        fragment.getActivity().sendBroadcast(intent);

                    }

                }
                break;
            case 1003: //从相机拍照，并且截图
                if(photoPath != null){
                    File photoFile =  new File(photoPath);
                    if (photoFile.exists() ) {
                        // The crop output also goes to photoPath, so the cropped picture replaces
                        // the camera shot.
                        Uri uri = Uri.fromFile(photoFile);
                        startCrop(fragment, uri);
                    }
                }
                break;
            case 1004://筛选相册并且截图
                if(data != null){
                    Uri selectPicture = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = fragment.getActivity().managedQuery(selectPicture, proj, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        break;
                    }
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(columnIndex);
                    if( path != null){
                        File photoFile = new File(path);
                        if( photoFile.exists()){
                            // The crop writes to the SDK's own file, so the picked picture stays
                            // as it was.
                            photoPath = tempHeadPath;
                            new File(imageDirectory).mkdirs();
                            startCrop(fragment, Uri.fromFile(photoFile));
                        }
                    }
                }
                break;
            case 1005: //截图
                if( data != null){
                    // The crop wrote into photoPath; the file is decoded, rewritten in place as
                    // JPEG at quality 100, and broadcast only if it is then readable and
                    // non-empty. Write failures are only logged, and the check still runs.
                    bitmap = BitmapFactory.decodeFile(photoPath);
                    if( bitmap != null){

                        File picture = new File(photoPath);
                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(picture);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                        } catch (FileNotFoundException e) {
                            Log.e(TAG, "File is not Found");
                        } catch (IOException e) {
                            Log.e(TAG, "File is not written");
                        }
                        if( picture.canRead() && picture.length() >=1){
                            Intent intent = new Intent("com.sysato.game.sdk.intent.action.get_photo_finish");
                            intent.putExtra( "pic_url",  photoPath);
                            fragment.getActivity().sendBroadcast(intent);
                        }else{
                            Log.e(TAG, "File is not readable");
                        }
                    }
                }
                break;

        }
        return bitmap;
    }

    public static  String getSdkDirectory(){
        // Builds a path under external storage; a failed mkdirs is ignored and the path is
        // returned anyway.
        String path = Environment.getExternalStorageDirectory().getPath()+ "/qianxungame/";
        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {

            }
        }
        return path;
    }

    public static void startCrop(BaseDialogFragment fragment, Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //scale aspect ratio
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputSize
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // Both return-data and output are set, but the 1005 branch reads only the file at
        // photoPath.
        intent.putExtra("return-data", true);
        // Needs photoPath set beforehand, since the output file is built from it.
        intent.putExtra("output", Uri.fromFile(new File(photoPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        fragment.getActivity().startActivityForResult(intent, 1005);
    }

    public static void startCameraCapture(BaseDialogFragment fragment, boolean takePhotoAndCrop) {
        try{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = getSdkDirectory() + "photo/";
            File dir;
            // Names the file by the current time to the second, so two captures in the same second
            // share one file.
            String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = name + ".jpg";

            // photoPath is set before launching and stays set even when no camera activity exists;
            // that case is swallowed and other exceptions are only logged.
            photoPath = path + fileName;
            dir = new File(path);
            if(!dir.exists()){
                dir.mkdirs();
            }
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, fileName)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            try{
                if( takePhotoAndCrop ){
                    fragment.getActivity().startActivityForResult(intent, 1003);
                }else{
                    fragment.getActivity().startActivityForResult(intent, 1000);
                }

            }catch (ActivityNotFoundException e){
            }
        }catch(Exception e){
            Log.e(TAG, "getPicFromCapture error");
        }
    }

    public static void startGalleryPick(BaseDialogFragment fragment, boolean pickAndCrop){
        // Picks from external image media; true routes through 1004 to cropping, false through
        // 1002 to a direct broadcast.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*" );
        if( pickAndCrop ){
            fragment.getActivity().startActivityForResult(intent, 1004);
        }else{
            fragment.getActivity().startActivityForResult(intent, 1002);
        }
    }

}
