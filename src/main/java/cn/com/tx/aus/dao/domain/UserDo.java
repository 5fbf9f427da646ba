/*
 * Carries one user's profile between the local user table, the JSON caches and the screens.
 * UserDao stores it as a row, reads back the newest row flagged isMe as the logged-in user, and
 * merges a partly filled instance into an existing row. Every instance field is a boxed type or
 * reference, so an unset field stays null. updateUser writes only non-null fields, which lets the
 * phone-exchange dialog pass an instance holding just uid and phone. RecommendDao caches lists of
 * these as JSON, and LoveTreeDo embeds one per post.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile. sex: 1 male, 2 female; birth and the times are ms since 1970; the profile codes
 * are keys of the dao.enums of the same name; vVId/vEdu/vCar/vHouse 3 = verified; xy is
 * [longitude, latitude].
 */
public class UserDo implements Serializable {

	/**
	 * Kept fixed so instances serialized earlier still deserialize after fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row key: addUser deletes any row with the same uid before inserting, and updateUser and
	 * getUserSo select by it, so at most one row per uid is kept when rows go through addUser.
	 */
	private Integer uid;

	private String skey;

	private String password;

	/**
	 * Shown as the other person's name in the exchange dialog. ChatDao joins it into each ChatFo
	 * as fnick, and getUserSo also selects it.
	 */
	private String nick;

	/**
	 * Passed to ImageUtil.setImageFast by the exchange dialog, and joined into each ChatFo as
	 * fface by ChatDao.
	 */
	private String face;

	private String faceLocal;

	private Byte sex;

	private Long birth;

	private Integer province;

	private Integer city;

	private Integer height;

	private Integer weight;

	private Integer blood;

	private Integer income;

	private Integer job;

	private Integer beauty;

	private Integer house;

	private Integer rmtLove;

	private Integer like;

	private Integer msex;

	private Integer withFamily;

	private Integer wantBaby;

	private Integer marry;

	private Integer interest;

	private Integer personal;

	private Double latitude;

	private Double longitude;

	private List<Double> xy;

	private String summary;

	private Integer vip;

	private Integer coin;

	private Long userSync;

	private Long wantSync;

	private Long photoSync;

	/**
	 * getMe takes the row with isMe true and the highest table _id, a column this class has no
	 * field for. When several rows are flagged, the most recently inserted one counts as the
	 * logged-in user.
	 */
	private Boolean isMe;

	private Long lastLogin;

	private Long messageSync;

	/**
	 * The exchange dialog sets it only after StringUtil.isMobileNO accepts the trimmed input, both
	 * on F.user and in the stored row, before the exchange request is sent.
	 */
	private String phone;

	private String qq;

	private String wechat;

	private Boolean vId;

	private Boolean vPhone;

	private Integer vVId;

	private Integer vEdu;

	private Integer vCar;

	private Integer vHouse;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFaceLocal() {
		return faceLocal;
	}

	public void setFaceLocal(String faceLocal) {
		this.faceLocal = faceLocal;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Long getBirth() {
		return birth;
	}

	public void setBirth(Long birth) {
		this.birth = birth;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getBlood() {
		return blood;
	}

	public void setBlood(Integer blood) {
		this.blood = blood;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

	public Integer getJob() {
		return job;
	}

	public void setJob(Integer job) {
		this.job = job;
	}

	public Integer getBeauty() {
		return beauty;
	}

	public void setBeauty(Integer beauty) {
		this.beauty = beauty;
	}

	public Integer getHouse() {
		return house;
	}

	public void setHouse(Integer house) {
		this.house = house;
	}

	public Integer getRmtLove() {
		return rmtLove;
	}

	public void setRmtLove(Integer rmtLove) {
		this.rmtLove = rmtLove;
	}

	public Integer getLike() {
		return like;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public Integer getMsex() {
		return msex;
	}

	public void setMsex(Integer msex) {
		this.msex = msex;
	}

	public Integer getWithFamily() {
		return withFamily;
	}

	public void setWithFamily(Integer withFamily) {
		this.withFamily = withFamily;
	}

	public Integer getWantBaby() {
		return wantBaby;
	}

	public void setWantBaby(Integer wantBaby) {
		this.wantBaby = wantBaby;
	}

	public Integer getMarry() {
		return marry;
	}

	public void setMarry(Integer marry) {
		this.marry = marry;
	}

	public Integer getInterest() {
		return interest;
	}

	public void setInterest(Integer interest) {
		this.interest = interest;
	}

	public Integer getPersonal() {
		return personal;
	}

	public void setPersonal(Integer personal) {
		this.personal = personal;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public List<Double> getXy() {
		return xy;
	}

	public void setXy(List<Double> xy) {
		this.xy = xy;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Long getUserSync() {
		return userSync;
	}

	public void setUserSync(Long userSync) {
		this.userSync = userSync;
	}

	public Long getWantSync() {
		return wantSync;
	}

	public void setWantSync(Long wantSync) {
		this.wantSync = wantSync;
	}

	public Long getPhotoSync() {
		return photoSync;
	}

	public void setPhotoSync(Long photoSync) {
		this.photoSync = photoSync;
	}

	public Boolean getIsMe() {
		return isMe;
	}

	public void setIsMe(Boolean isMe) {
		this.isMe = isMe;
	}

	public Long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Long getMessageSync() {
		return messageSync;
	}

	public void setMessageSync(Long messageSync) {
		this.messageSync = messageSync;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public Boolean getVId() {
		return vId;
	}

	public void setVId(Boolean vId) {
		this.vId = vId;
	}

	public Boolean getVPhone() {
		return vPhone;
	}

	public void setVPhone(Boolean vPhone) {
		this.vPhone = vPhone;
	}

	public Integer getVVId() {
		return vVId;
	}

	public void setVVId(Integer vVId) {
		this.vVId = vVId;
	}

	public Integer getVEdu() {
		return vEdu;
	}

	public void setVEdu(Integer vEdu) {
		this.vEdu = vEdu;
	}

	public Integer getVCar() {
		return vCar;
	}

	public void setVCar(Integer vCar) {
		this.vCar = vCar;
	}

	public Integer getVHouse() {
		return vHouse;
	}

	public void setVHouse(Integer vHouse) {
		this.vHouse = vHouse;
	}
}
