/*
 * A network's name paired with its weight for the weighted random pick among ads.
 */
package cymezo.dorletor.ad.entity;

public class AdWeight {

	private String adName;
	private int weight;

	public AdWeight(String adName, int weight) {
		this.adName = adName;
		this.weight = weight;
	}

	public String getAdName() {
		return adName;
	}

	public int getWeight() {
		return weight;
	}
}
