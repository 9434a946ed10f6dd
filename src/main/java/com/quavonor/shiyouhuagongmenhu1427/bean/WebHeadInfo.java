/*
 * Describes one top navigation picture block. It holds String settings for type, position, effect,
 * css and layout, plus a list of HeadAboutInfo pictures, each with a getter and setter and no
 * logic.
 */
package com.quavonor.shiyouhuagongmenhu1427.bean;

import java.util.List;

/**
 * 顶部导航信息
 * 
 */
public class WebHeadInfo {
	private String type;// 图片类型
	private String position;// 图片展示位置
	private String effect;// 展示效果
	private String css;// 展示样式
	/**
	 * layout has no comment of its own and, like every field here, is null until set.
	 */
	private String layout;
	private List<HeadAboutInfo> ls;// 图片集合

	public String getCss() {
		return css;
	}

	public String getEffect() {
		return effect;
	}

	public String getLayout() {
		return layout;
	}

	public List<HeadAboutInfo> getLs() {
		return ls;
	}

	public String getPosition() {
		return position;
	}

	public String getType() {
		return type;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	/**
	 * Stores the list reference as given, without copying.
	 */
	public void setLs(List<HeadAboutInfo> ls) {
		this.ls = ls;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setType(String type) {
		this.type = type;
	}

}
