/*
 * Holds the fields of one search filter entry, all fixed at construction; equals and hashCode look
 * only at name and code, so two items that differ just in size, unit, ratio or level count as
 * equal and collapse into one key in hash-based collections.
 */
package app.stats;

final class SearchFilterItem {
	public final String name;
	public final String code;
	public final int size;
	public final String unit;
	public final float ratio;
	public final int level;
	
	public SearchFilterItem(String name, String code, int size, String unit, float ratio, int level){
		this.name = name;
		this.code = code;
		this.size = size;
		this.unit = unit;
		this.ratio = ratio;
		this.level = level;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SearchFilterItem that = (SearchFilterItem) o;

		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		return code != null ? code.equals(that.code) : that.code == null;

	}

	@Override
	public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (code != null ? code.hashCode() : 0);
		return result;
	}
}
