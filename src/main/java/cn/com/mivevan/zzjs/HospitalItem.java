/*
 * Row model for the hospital list: image URL, name, grade, address and intro are set once by the
 * constructor and then only read through getters.
 */
package cn.com.mivevan.zzjs;

class HospitalItem {
	private String imageUrl, name, addr;
	private String grade = "";
	private String intro;

	public HospitalItem(String imageUrl, String name, String grade,
			String addr, String intro) {
		this.imageUrl = imageUrl;
		this.name = name;
		this.grade = grade;
		this.addr = addr;
		this.intro = intro;

	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public String getGrade() {
		return grade;
	}

	public String getIntro() {
		return intro;
	}

}
