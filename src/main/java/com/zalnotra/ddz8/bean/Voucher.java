/*
 * Holds a coupon record filled from different JSON layouts by three static factories.
 * fromJsonWithType reads a short record and builds labeled display strings from it.
 * fromJsonWithStatus reads status, code and voucherType. fromJson reads the full detail, including
 * stores, dates and an HTML rule page. Each factory returns a new object and never null. Two
 * getters, getVerifyTime and getValidityRange, replace a value that TextUtil reports as empty with
 * an empty string. Several concepts live in more than one field, such as status and isUsed, or
 * isOverdue and overState, and each factory fills only its own one.
 */
package com.zalnotra.ddz8.bean;

import com.zalnotra.utils.TextUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Voucher filled by three factories, each setting a different subset of fields; fields a factory
 * skips keep null, 0 or false. The VOUCHER_TYPE_* constants are voucherType codes and the
 * STATUS_* constants are status values. VOUCHER_TYPE_FIXED_CODE and STATUS_USED share the value 1,
 * so compare each constant only against its own field.
 */
public class Voucher implements Serializable {

    /**
     * 单一固定码
     */
    public final static int VOUCHER_TYPE_FIXED_CODE = 1;

    /**
     * 单一随机码
     */
    public final static int VOUCHER_TYPE_RANDOM_CODE = 2;

    /**
     * 未使用
     */
    public final static int STATUS_UNUSED = 0;

    /**
     * 已使用
     */
    public final static int STATUS_USED = 1;

    /**
     * 优惠券编号
     */
    private String ticketNum;

    /**
     * 优惠券类型
     */
    private int type;

    /**
     * 使用状态
     */
    private int status;

    /**
     * 优惠券序列号
     */
    private String serialNumber;

    /**
     * 优惠券流水号
     */
    private String extraCode;

    /**
     * 有效期范围
     */
    private String validityRange;

    /**
     * 优惠券名称
     */
    private String ticketName;

    /**
     * 过期时间
     */
    private String expireDate;

    /**
     * 验证时间
     */
    private String verifyTime;

    /**
     * 优惠券码
     */
    private String verifyCode;

    /**
     * 优惠券类型 1、单一固定码 2、单一随机码 0、关联商家
     */
    private int voucherType;

    /**
     * 优惠价值
     */
    private String ticketValue;

    /**
     * 说明
     */
    private String remark;
    
    /**
     * 商品ID
     */
    private String goodsId;

    private String imgUrl; // 优惠券图片

    /**
     * Set only by fromJson, from the status key; the other factories leave it false even when
     * status is STATUS_USED.
     */
    private boolean isUsed; // 是否使用

    /**
     * Filled by fromJson from isOverdue; overState holds the separate isOver value used by
     * fromJsonWithType.
     */
    private boolean isOverdue; // 是否过期
    
    private String extraText; // 附属文本
    
    private String support; //媒体是否支持
    
    private String codeImg; //条形码图片
    
    /**
     * Raw int from the isOver key, 0 when it is missing.
     */
    private int overState; //是否过期
    
    private String addTime; //添加时间
    
    private String addTimeText; //添加时间
    
    private String useRule; //使用规则
    
    private int storesCount; //门店总数
    
    
    private String storesName; //门店名称

    public Voucher() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddTimeText() {
        return addTimeText;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getType() {
        return type;
    }

    public String getVerifyTime() {
        // Returns an empty string instead of the stored value whenever TextUtil.isNotEmpty rejects
        // it.
        if (TextUtil.isNotEmpty(verifyTime)) {
            return verifyTime;
        }
        return "";
    }
    
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }
    
    public String getExtraText() {
        return extraText;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setTicketValue(String ticketValue) {
        this.ticketValue = ticketValue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtraCode(String extraCode) {
        this.extraCode = extraCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public int getStatus() {
        return status;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setValidityRange(String validityRange) {
        this.validityRange = validityRange;
    }

    public String getImgUrl() {
        return imgUrl;
    }
    
    public String getUseRule() {
        return useRule;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getValidityRange() {
        // fromJson leaves validityRange unset when either date is empty, and this getter turns
        // that case into an empty string.
        if (TextUtil.isNotEmpty(validityRange)) {
            return validityRange;
        }
        return "";
    }

    public int getVoucherType() {
        return voucherType;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    /**
     * Fills only these eight fields; status, voucherType, the flags and every other field keep
     * their defaults.
     */
    public Voucher(String ticketNum, int type, String serialNumber, String extraCode, String validityRange, String expireDate,
            String ticketValue, String remark) {
        this.ticketNum = ticketNum;
        this.type = type;
        this.serialNumber = serialNumber;
        this.extraCode = extraCode;
        this.validityRange = validityRange;
        this.expireDate = expireDate;
        this.ticketValue = ticketValue;
        this.remark = remark;
    }
    
    public String getAddTime() {
        return addTime;
    }
    
    public void setAddTimeText(String text) {
        this.addTimeText = text;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getCodeImg() {
        return codeImg;
    }
    
    public void setStoresName(String storesName) {
        this.storesName = storesName;
    }
    
    public String getStoresName() {
        return storesName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    
    public String getGoodsId() {
        return goodsId;
    }

    public int getOverState() {
        return overState;
    }
    
    public String getTicketValue() {
        return ticketValue;
    }
    
    public void setSupport(String support) {
        this.support = support;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }
    
    public int getStoresCount() {
        return storesCount;
    }
    
    public String getSupport() {
        return support;
    }
    
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    
    public void setOverState(int overState) {
        this.overState = overState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoresCount(int storesCount) {
        this.storesCount = storesCount;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public void setCodeImg(String codeImg) {
        this.codeImg = codeImg;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    /**
     * 静态函数：
     * 设置优惠券内容
     *
     * @param type    类型
     * @param jsonObject json对象
     * @return 优惠券
     */
    public static Voucher fromJsonWithType(int type, JSONObject jsonObject) {
        Voucher voucher = new Voucher();
        // A null input, or a type other than 2 or 3, returns a blank voucher with type still 0,
        // never null.
        if (jsonObject == null) {
            return voucher;
        }
        if (type != 2 && type != 3) {
            return voucher;
        }
        voucher.setTicketNum(jsonObject.optString("ticketNum")); // 优惠券编号
        // ticketNum must be set first, because the label is built from the getter. For example,
        // ticketNum "A1" gives the prefix followed by A1, and a missing key gives the prefix
        // alone.
        voucher.setSerialNumber(String.format("序列号：%s", voucher.getTicketNum()));
        voucher.setType(type);
        voucher.setExpireDate(jsonObject.optString("expireDate")); // 过期日期
        // This runs after setExpireDate for the same reason, so the label shows the parsed date
        // string as is.
        voucher.setValidityRange(String.format("有效期至：%s", voucher.getExpireDate()));
        voucher.setAddTime(jsonObject.optString("addTime"));//添加时间
        // The label again reads addTime back, so it must follow setAddTime.
        voucher.setAddTimeText(String.format("添加时间：%s", voucher.getAddTime()));
        voucher.setTicketValue(jsonObject.optString("ticketValue")); // 优惠券金额
        voucher.setSupport(jsonObject.optString("support")); //是否支持媒体
        // A missing isOver key gives 0.
        voucher.setOverState(jsonObject.optInt("isOver", 0)); //是否过期
        return voucher;
    }

    /**
     *  静态函数：
     *  从优惠券状态创建优惠券
     *
     * @param type 类型
     * @param jsonObject json对象
     * @return 优惠券
     */
    public static Voucher fromJsonWithStatus(int type, JSONObject jsonObject) {
        Voucher voucher = new Voucher();
        // No type filter here: any type is stored, and a null input gives a blank voucher.
        if (jsonObject != null) {
            voucher.setTicketNum(jsonObject.optString("ticketNum")); // 优惠券编号
            voucher.setType(type);
            // A missing status counts as STATUS_UNUSED, but isUsed is not set here.
            voucher.setStatus(jsonObject.optInt("status", STATUS_UNUSED)); // 优惠券是否使用
            voucher.setTicketName(jsonObject.optString("ticketName")); // 优惠券名称
            voucher.setVerifyCode(jsonObject.optString("code")); // 优惠券码
            // The default -1 matches neither VOUCHER_TYPE_FIXED_CODE nor VOUCHER_TYPE_RANDOM_CODE,
            // which marks the type as absent.
            voucher.setVoucherType(jsonObject.optInt("voucherType", -1));
            // The codeImg key goes into imgUrl here, whereas fromJson stores the same key in
            // codeImg and takes imgUrl from its own key.
            voucher.setImgUrl(jsonObject.optString("codeImg")); // 优惠券图片
        }
        return voucher;
    }

    /**
     * 
     * 静态函数：
     * 从json对象创建优惠券
     * 
     * @param jsonObject json对象
     * @return 优惠券
     */
    public static Voucher fromJson(JSONObject jsonObject) {
        Voucher voucher = new Voucher();
        if (jsonObject != null) {
            voucher.setTicketNum(jsonObject.optString("ticketNum")); // 优惠券编号
            // serialNumber holds the raw ticketCode with no label prefix, unlike fromJsonWithType.
            voucher.setSerialNumber(jsonObject.optString("ticketCode")); // 优惠券序列号
            // isUsed is true only when status equals STATUS_USED (1). A missing status counts
            // as STATUS_UNUSED, so the voucher reads as unused.
            voucher.setUsed(jsonObject.optInt("status", STATUS_UNUSED) == STATUS_USED); // 优惠券是否使用
            String startDate = jsonObject.optString("startDate");
            String endDate = jsonObject.optString("endDate");
            // The range is built only when both dates pass TextUtil.isNotEmpty. For example,
            // startDate "S" and endDate "E" give "S-E", while a single missing date leaves
            // validityRange unset.
            if (TextUtil.isNotEmpty(startDate) && TextUtil.isNotEmpty(endDate)) {
                voucher.setValidityRange(startDate + "-" + endDate); // 优惠券有效期限
            }
            voucher.setImgUrl(jsonObject.optString("imgUrl")); // 优惠券图片
            voucher.setStoresCount(jsonObject.optInt("storesCount", 0));//优惠券使用门店
            voucher.setCodeImg(jsonObject.optString("codeImg"));//门店码
            voucher.setVerifyTime(jsonObject.optString("verTime"));//核销时间
            // voucherType comes from the verifyType key here, not from voucherType as in
            // fromJsonWithStatus.
            voucher.setVoucherType(jsonObject.optInt("verifyType"));//绿券类型
            voucher.setStoresName(jsonObject.optString("storesName"));//门店名称
            voucher.setGoodsId(jsonObject.optString("goodsId")); //商品ID
            // status is read a second time and stored raw, so status and isUsed agree only for the
            // values 0 and 1.
            voucher.setStatus(jsonObject.optInt("status", STATUS_UNUSED));
            // isOverdue is true only when the key is exactly 1.
            voucher.setOverdue(jsonObject.optInt("isOverdue", 0) == 1);
            // ticketName is taken from goodsName and is empty when that key is missing.
            voucher.setTicketName(jsonObject.optString("goodsName", ""));
            // The rule text is wrapped in a full HTML page whose style forces images to 100% width
            // and whose body has no margin or padding. A missing useRule still produces the
            // wrapper with an empty body.
            voucher.setUseRule("<html><head>" +
                    "<style>img{width:100% !important;}</style>" +
                    "</head><body style='margin:0;padding:0'>"
                    + jsonObject.optString("useRule", "") + "</body></html>"); //使用规则
        }
        return voucher;
    }

}
