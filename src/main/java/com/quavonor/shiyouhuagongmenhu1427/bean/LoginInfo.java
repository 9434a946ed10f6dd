/*
 * Holds the login response as a serializable bean of plain fields with getters and setters and no
 * other logic. Its values steer other screens: SplashActivity reads guidepic for its guide pages
 * and menuEffect to pick the main screen, while the module list and ResInfo carry bottom modules
 * and image URLs. The list and ResInfo setters store the given reference, so later changes to
 * those objects show through the getters.
 */
package com.quavonor.shiyouhuagongmenhu1427.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回数据
 * 
 */
public class LoginInfo implements Serializable {
	/**
	 * The serialization id is fixed, so a stored instance still reads back after rebuilds as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = -6183975076519804161L;
	private String Id;
	private String text;
	private String Icon;
	private int AllowUpdgrate;
	private String Name; // 应用名称
	private String Version;// 版本号
	/**
	 * UpdgrateType and placement are set to 0 explicitly. The other int fields also start at 0 by
	 * Java's field defaults when the response leaves them unset.
	 */
	private int UpdgrateType = 0; // 更新类型
	private String DownPath;// apk下载路径
	private String BannerPosId;// banner广告id
	private int placement = 0;
	private int ismenubg;// 导航栏背景配置
	/**
	 * SplashActivity opens ResideMainActivity for 2, ArcmenuActivity for 3, and AllMainActivity
	 * for any other value, including the default 0.
	 */
	private int menuEffect; // 主界面样式，2：侧滑菜单
	private int template;// 主界面模板
	private String qqappid; // QQ互联appid
	private String qqappkey; // QQ互联appkey
	private String APPId; // app唯一标识ID
	private String menubg;// 导航栏展示配置
	private int thirdpartylogin;// 是否启用第三方登录
	private int wxthirdpartylogin;// 是否启用微信第三方登录
	private String status;// 审核状态
	private String picture;// 虚拟引导页url
	private String entryurl;// 虚拟引导页关联url
	// 底部图标未选中颜色
	private String menu_default_color;
	// 底部图标选中背景
	private String menu_select_bg;
	// 底部图标选中颜色
	private String menu_select_color;
	private String headbg;// 顶部背景图片
	// 收藏,新闻,关于...底部导航
	private List<ModulesInfo> modulesls;
	// 引导页图片集合
	private List<String> guidepic;
	// 独立文件
	private ResInfo resinfo;

	public String getAPPId() {
		return APPId;
	}

	public int getAllowUpdgrate() {
		return AllowUpdgrate;
	}

	public String getBannerPosId() {
		return BannerPosId;
	}

	public String getDownPath() {
		return DownPath;
	}

	public String getEntryurl() {
		return entryurl;
	}

	/**
	 * Returns the stored list itself. SplashActivity builds one guide page and one dot per entry,
	 * and it needs at least one entry.
	 */
	public List<String> getGuidepic() {
		return guidepic;
	}

	public String getHeadbg() {
		return headbg;
	}

	public String getIcon() {
		return Icon;
	}

	public String getId() {
		return Id;
	}

	public int getIsmenubg() {
		return ismenubg;
	}

	public int getMenuEffect() {
		return menuEffect;
	}

	public String getMenu_default_color() {
		return menu_default_color;
	}

	public String getMenu_select_bg() {
		return menu_select_bg;
	}

	public String getMenu_select_color() {
		return menu_select_color;
	}

	public String getMenubg() {
		return menubg;
	}

	/**
	 * Returns the stored list itself. MorePopAdapter, when given a module list, skips that list's
	 * first four entries.
	 */
	public List<ModulesInfo> getModulesls() {
		return modulesls;
	}

	public String getName() {
		return Name;
	}

	public String getPicture() {
		return picture;
	}

	public int getPlacement() {
		return placement;
	}

	public String getQqappid() {
		return qqappid;
	}

	public String getQqappkey() {
		return qqappkey;
	}

	/**
	 * Returns the nested ResInfo itself, which is null until setResinfo is called.
	 */
	public ResInfo getResinfo() {
		return resinfo;
	}

	public String getStatus() {
		return status;
	}

	public int getTemplate() {
		return template;
	}

	public String getText() {
		return text;
	}

	public int getThirdpartylogin() {
		return thirdpartylogin;
	}

	public int getUpdgrateType() {
		return UpdgrateType;
	}

	public String getVersion() {
		return Version;
	}

	public int getWxthirdpartylogin() {
		return wxthirdpartylogin;
	}

	public void setAPPId(String aPPId) {
		APPId = aPPId;
	}

	public void setAllowUpdgrate(int allowUpdgrate) {
		AllowUpdgrate = allowUpdgrate;
	}

	public void setBannerPosId(String bannerPosId) {
		BannerPosId = bannerPosId;
	}

	public void setDownPath(String downPath) {
		DownPath = downPath;
	}

	public void setEntryurl(String entryurl) {
		this.entryurl = entryurl;
	}

	/**
	 * Stores the reference without copying, so edits to the caller's list change any guide pages
	 * built afterwards.
	 */
	public void setGuidepic(List<String> guidepic) {
		this.guidepic = guidepic;
	}

	public void setHeadbg(String headbg) {
		this.headbg = headbg;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setIsmenubg(int ismenubg) {
		this.ismenubg = ismenubg;
	}

	/**
	 * Any int is accepted; values other than 2 and 3 lead SplashActivity to its default main
	 * screen.
	 */
	public void setMenuEffect(int menuEffect) {
		this.menuEffect = menuEffect;
	}

	public void setMenu_default_color(String menu_default_color) {
		this.menu_default_color = menu_default_color;
	}

	public void setMenu_select_bg(String menu_select_bg) {
		this.menu_select_bg = menu_select_bg;
	}

	public void setMenu_select_color(String menu_select_color) {
		this.menu_select_color = menu_select_color;
	}

	public void setMenubg(String menubg) {
		this.menubg = menubg;
	}

	/**
	 * Stores the list reference as is, with no check on its length.
	 */
	public void setModulesls(List<ModulesInfo> modulesls) {
		this.modulesls = modulesls;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPlacement(int placement) {
		this.placement = placement;
	}

	public void setQqappid(String qqappid) {
		this.qqappid = qqappid;
	}

	public void setQqappkey(String qqappkey) {
		this.qqappkey = qqappkey;
	}

	/**
	 * Stores the reference, so later changes to that ResInfo show through getResinfo.
	 */
	public void setResinfo(ResInfo resinfo) {
		this.resinfo = resinfo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setThirdpartylogin(int thirdpartylogin) {
		this.thirdpartylogin = thirdpartylogin;
	}

	/**
	 * Overwrites the initial 0 with no range check.
	 */
	public void setUpdgrateType(int updgrateType) {
		UpdgrateType = updgrateType;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public void setWxthirdpartylogin(int wxthirdpartylogin) {
		this.wxthirdpartylogin = wxthirdpartylogin;
	}
}
