/*
 * Holds one module as plain strings: text, icon, link, type and style. AllMainActivity reads the
 * icon and text for each bottom tab, and WebViewActivity reads the text as a page title by list
 * position.
 */
package com.quavonor.shiyouhuagongmenhu1427.bean;

/**
 * 模块信息
 * 
 */
public class ModulesInfo {
	private String css;// 展示样式
	private String href;// 连接地址
	private String icon;// 模块icon
	private String text;// 模块文字
	private String type;// 模块类型

	public String getHref() {
		return href;
	}

	public String getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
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

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

}
