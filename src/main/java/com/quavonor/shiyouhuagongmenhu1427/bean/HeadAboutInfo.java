/*
 * Holds one top navigation button as plain strings: its label, icon, position and click action,
 * plus style and type values. Every field has a setter, and getters exist only for the link, icon,
 * position and text.
 */
package com.quavonor.shiyouhuagongmenhu1427.bean;

/**
 * 顶部导航按钮信息
 * 
 */
public class HeadAboutInfo {
	private String css;// 展示样式
	private String href;// 点击动作，json：type、action
	private String icon;// 图片
	private String index;// 位置：1左，2中，3右二，4右
	private String text;// 文字
	private String type;// 类型

	public String getHref() {
		return href;
	}

	public String getIcon() {
		return icon;
	}

	public String getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

}
