/*
 * Applies material-module pushes. A cancellation of an apply, stock-out or return deletes every
 * local record sharing that document's material relation id; approve and reject pushes update the
 * stored apply and post a MaterialApplyFragmentEvent; the three count handlers only raise the
 * unread material count. Each lookup goes through MaterialManager by the id in the payload, and a
 * push for a document not stored locally changes nothing.
 */
package com.calvetor.push;

import android.content.Context;

import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialReturn;
import com.calvetor.event.MaterialApplyFragmentEvent;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.MaterialUnreadCounter;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialPushHandler {
    private static String className = MaterialPushHandler.class.getSimpleName();
    /**
     * log4j logger named by the simple class name.
     */
    private static Logger logger = Logger.getLogger(className);
    private static String moduleName = "Material";

    /**
     * 处理物料申领撤销通知
     * @param context
     * @param jsonObject
     */
    public static void handleApplyCancel(Context context, JSONObject jsonObject){
        try {
            long applyId = jsonObject.getLong("applyId");
            MaterialApply apply = MaterialManager.getInstance().getApply(applyId);
            if(apply != null){
                // Deletes by relation id rather than by apply id, so every record tied to the same
                // relation goes in one call.
                MaterialManager.getInstance().deleteAllByRelation(apply.getMaterialRelationId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理物料领用撤销通知
     * @param context
     * @param jsonObject
     */
    public static void handleStockOutCancel(Context context, JSONObject jsonObject){
        try {
            long stockOutId = jsonObject.getLong("stockOutId");
            MaterialReceipient receipient = MaterialManager.getInstance().getReceipient(stockOutId);
            if(receipient != null){
                // Same relation-wide deletion as handleApplyCancel, reached from the stock-out
                // record.
                MaterialManager.getInstance().deleteAllByRelation(receipient.getMaterialRelationId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理物料退库撤销通知
     * @param context
     * @param jsonObject
     */
    public static void handleReturnCancel(Context context, JSONObject jsonObject){
        try {
            long returnId = jsonObject.getLong("returnId");
            MaterialReturn materialReturn = MaterialManager.getInstance().getReturn(returnId);
            if(materialReturn != null){
                // Same relation-wide deletion, reached from the return record.
                MaterialManager.getInstance().deleteAllByRelation(materialReturn.getMaterialRelationId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理物料领用通知
     * @param context
     * @param jsonObject
     */
    public static void handleStockOutCount(Context context, JSONObject jsonObject) {
        // Adds one by reading the current count and writing it back; context and payload are not
        // read, so each push of this kind counts once, repeats included.
        MaterialUnreadCounter.setUnreadCount(MaterialUnreadCounter.getUnreadCount() + 1);
    }

    /**
     * 处理物料退库通知
     * @param context
     * @param jsonObject
     */
    public static void handleReturnCount(Context context, JSONObject jsonObject) {
        // Same single-step increase as handleStockOutCount.
        MaterialUnreadCounter.setUnreadCount(MaterialUnreadCounter.getUnreadCount() + 1);
    }

    /**
     * 处理物料申领通知
     * @param context
     * @param jsonObject
     */
    public static void handleApplyCount(Context context, JSONObject jsonObject) {
        // Same single-step increase as handleStockOutCount.
        MaterialUnreadCounter.setUnreadCount(MaterialUnreadCounter.getUnreadCount() + 1);
    }

    /**
     * 处理物料申领拒绝通知
     * @param context
     * @param jsonObject
     */
    public static void handleApplyReject(Context context, JSONObject jsonObject){
        try {
            long applyId = jsonObject.getLong("applyId");
            // 更新我的申领单据
            MaterialApply apply = MaterialManager.getInstance().getApply(applyId);
            if(apply != null){
                // A rejection sets both status fields to -1 and sets readStatus back to 0.
                apply.setApplyStatus(-1);
                apply.setStatus(-1);
                apply.setReadStatus(0);
                // Saved before the event is posted, so the event carries an apply that has already
                // been written.
                MaterialManager.getInstance().saveApply(apply);
                EventBus.getDefault().post(new MaterialApplyFragmentEvent(111, apply));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理物料申领通过通知
     * @param context
     * @param jsonObject
     */
    public static void handleApplyApprove(Context context, JSONObject jsonObject){
        try {
            long applyId = jsonObject.getLong("applyId");
            // 更新我的申领单据
            MaterialApply apply = MaterialManager.getInstance().getApply(applyId);
            if(apply != null){
                // Approval changes only applyStatus; status and readStatus keep their stored
                // values, unlike the reject path.
                apply.setApplyStatus(1);
                MaterialManager.getInstance().saveApply(apply);
                EventBus.getDefault().post(new MaterialApplyFragmentEvent(111, apply));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
