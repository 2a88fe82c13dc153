/*
 * Request to open a page, given by title, module key and url. A modal flag defaults to false. The
 * MODULE_ constants list the module keys this class defines.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

public class OpenUrl implements Serializable {
    public static final String MODULE_CHECK_QUES = "checkQues";
    public static final String MODULE_COMPLETE_QUES = "completeQues";
    public static final String MODULE_PRODUCT = "product";
    public static final String MODULE_HAIR = "hair";
    public static final String MODULE_HAIR_WORK = "hair_work";
    public static final String MODULE_HAIR_ORDERS = "hair_orders";
    public static final String MODULE_HAIR_IMT_ORDER_PAY = "imt_order_pay";
    public static final String MODULE_HAIR_IMT_PAY = "imt_pay";

    public String title;
    /**
     * A plain String, so nothing here limits it to the MODULE_ constants.
     */
    public String module;
    public String url;
    /**
     * 是否模态弹出
     */
    public boolean present = false;

    public static final String MODULE_LATEST = "latest";

    public static final String MODULE_TOPIC = "topic";

    public static final String MODULE_COMMENT = "comment";
}
