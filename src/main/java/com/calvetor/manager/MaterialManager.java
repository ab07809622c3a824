/*
 * Coordinates material purchase applies, stock-outs (receipients) and returns over a single
 * MaterialDataManager, along with stock, material info, circulation records and
 * maintenance-material links. The read methods query the repository, then fill each document in
 * place with its detail rows, its replies and reply count, and its participants. Replies,
 * observers and participants are all keyed by the document's material relation id under type 14.
 * The WithRelatedData save methods cascade downward: a return writes its stock-out, the stock-out
 * writes its apply, and each detail row writes its stock and then its material info. Observers are
 * either replaced or removed on each of those saves.
 */
package com.calvetor.manager;

import com.calvetor.bean.MaterialBillModel;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.MaintenanceMaterialRelation;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialApplyDetail;
import com.calvetor.dao.MaterialCirculationInfo;
import com.calvetor.dao.MaterialInfo;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialReceipientDetail;
import com.calvetor.dao.MaterialReturn;
import com.calvetor.dao.MaterialReturnDetail;
import com.calvetor.dao.MaterialStock;
import com.calvetor.dao.Observer;
import com.calvetor.dao.User;
import com.calvetor.repository.MaterialDataManager;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.UserDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料管理
 */
public class MaterialManager {

    /**
     * Lazily created on the first getInstance call and then shared by every caller, so all callers
     * use one repository handle.
     */
    private static MaterialManager instance;
    /**
     * Obtained once in the private constructor and used by every read and write in this class.
     */
    private MaterialDataManager materialDao;

    private MaterialManager() {
        materialDao = RepositoryProvider.getMaterialDataManager();
    }

    public static MaterialManager getInstance() {
        if (instance == null) {
            instance = new MaterialManager();
        }
        return instance;
    }

    /**
     * 加载申购单
     *
     * @param startIndex
     * @return
     */
    public List<MaterialApply> loadApplies(int startIndex) {
        // The start index goes straight to the repository. Each returned apply is then filled in
        // place, so one page costs a details, replies, reply-count and participants lookup per
        // row.
        List<MaterialApply> applies = materialDao.queryMaterialApplies(startIndex);
        fillApplies(applies);
        return applies;
    }

    /**
     * 填充
     *
     * @param applies
     */
    public void fillApplies(List<MaterialApply> applies) {
        // Unlike fillReturns, there is no null check on the list here, so a null list throws.
        for (MaterialApply apply : applies) {
            fillApply(apply);
        }
    }

    /**
     * 填充
     *
     * @param apply
     */
    public void fillApply(MaterialApply apply) {
        // A null apply is skipped, which lets getApply and getApplyByRelation pass a repository
        // miss through and still return null.
        if (apply != null) {
            // For an apply id of 0, getApplyDetails returns null rather than an empty list, so the
            // details field can end up null.
            List<MaterialApplyDetail> details = getApplyDetails(apply.getApplyId());
            apply.setDetails(details);

            // Replies and their count are both looked up by material relation id under type 14,
            // the same type the save methods use for observers.
            apply.setReplies(ReplyManager.getInstance().getReplies(apply.getMaterialRelationId(), 14));
            apply.setReplyCount(ReplyManager.getInstance().countReplies(apply.getMaterialRelationId(), 14));

            // getMissionParticipants re-reads the apply, stock-out and return that share this
            // relation id, so participants include people from all three documents.
            apply.setParticipants(getMissionParticipants(apply.getMaterialRelationId()));
        }
    }

    /**
     * 获取申购单
     *
     * @param applyId
     * @return
     */
    public MaterialApply getApply(Long applyId) {
        MaterialApply apply = null;
        // A null or 0 id returns null without touching the repository.
        if (applyId != null && applyId != 0) {
            apply = materialDao.findMaterialApply(applyId);
            fillApply(apply);
        }
        return apply;
    }

    /**
     * 获取申购单
     *
     * @param missionId
     * @return
     */
    public MaterialApply getApplyByRelation(Long missionId) {
        MaterialApply apply = null;
        if (missionId != null && missionId != 0) {
            // The argument is used as a material relation id, not an apply id.
            apply = materialDao.findMaterialApplyByRelation(missionId);
            fillApply(apply);
        }
        return apply;
    }

    /**
     * 获取申购单详情
     *
     * @param applyId
     * @return
     */
    public List<MaterialApplyDetail> getApplyDetails(long applyId) {
        // Returns null for id 0, while getReceipientDetails and getReturnDetails return an empty
        // list in the same case.
        return applyId == 0 ? null : materialDao.listMaterialApplyDetails(applyId);
    }

    /**
     * 加载领用单
     */
    public List<MaterialReceipient> loadReceipients(int startIndex) {
        // Same flow as loadApplies: page query, then fillReceipient on each row.
        List<MaterialReceipient> receipients = materialDao.queryMaterialReceipients(startIndex);
        fillReceipients(receipients);
        return receipients;
    }

    /**
     * 填充
     * @param receipients
     */
    public void fillReceipients(List<MaterialReceipient> receipients){
        // Unlike fillReturns, there is no null check on the list, so a null list throws.
        for (MaterialReceipient receipient : receipients) {
            fillReceipient(receipient);
        }
    }

    /**
     * 填充
     * @param receipient
     */
    public void fillReceipient(MaterialReceipient receipient) {
        if (receipient != null) {
            // Details are keyed by stock-out id. An id of 0 yields an empty list, so the details
            // field is never null here.
            List<MaterialReceipientDetail> details = getReceipientDetails(receipient.getStockOutId());
            receipient.setDetails(details);

            receipient.setReplies(ReplyManager.getInstance().getReplies(receipient.getMaterialRelationId(), 14));
            receipient.setReplyCount(ReplyManager.getInstance().countReplies(receipient.getMaterialRelationId(), 14));

            // Participants cover all three documents for the relation id, not just this stock-out.
            receipient.setParticipants(getMissionParticipants(receipient.getMaterialRelationId()));
        }
    }

    /**
     * 获取领用单
     * @param stockOutId
     * @return
     */
    public MaterialReceipient getReceipient(Long stockOutId) {
        MaterialReceipient receipient = null;
        // A null or 0 stock-out id returns null without a query.
        if (stockOutId != null && stockOutId != 0) {
            receipient = materialDao.findMaterialReceipientByStockOut(stockOutId);
            fillReceipient(receipient);
        }
        return receipient;
    }

    /**
     * 获取领用单
     * @param missionId
     * @return
     */
    public MaterialReceipient getReceipientByRelation(Long missionId) {
        MaterialReceipient receipient = null;
        if (missionId != null && missionId != 0) {
            // Looked up by material relation id. A miss stays null because fillReceipient skips
            // null.
            receipient = materialDao.findMaterialReceipientByRelation(missionId);
            fillReceipient(receipient);
        }
        return receipient;
    }

    /**
     * 根据领取单ID，获取领取单详情
     * @param stockOutId
     * @return
     */
    public List<MaterialReceipientDetail> getReceipientDetails(long stockOutId) {
        // A zero id returns a fresh empty list instead of querying.
        return stockOutId == 0 ? new ArrayList<MaterialReceipientDetail>() : materialDao.listMaterialReceipientDetails(stockOutId);
    }

    /**
     * 加载归还单
     */
    public List<MaterialReturn> loadReturns(int startIndex) {
        List<MaterialReturn> returns = materialDao.queryMaterialReturns(startIndex);
        fillReturns(returns);
        return returns;
    }

    /**
     * 填充
     * @param returns
     */
    public void fillReturns(List<MaterialReturn> returns){
        // This is the only fill-list method that tolerates a null list.
        if(returns != null) {
            for (MaterialReturn materialReturn : returns) {
                fillReturn(materialReturn);
            }
        }
    }

    /**
     * 填充归还单
     * @param materialReturn
     */
    public void fillReturn(MaterialReturn materialReturn) {
        if (materialReturn != null) {
            // Details are keyed by return id. An id of 0 yields an empty list.
            List<MaterialReturnDetail> returnDetails = getReturnDetails(materialReturn.getReturnId());
            materialReturn.setDetails(returnDetails);

            materialReturn.setReplyCount(ReplyManager.getInstance().countReplies(materialReturn.getMaterialRelationId(), 14));
            materialReturn.setReplies(ReplyManager.getInstance().getReplies(materialReturn.getMaterialRelationId(), 14));

            // As with the other fill methods, participants are built from the whole relation, not
            // from this return alone.
            materialReturn.setParticipants(getMissionParticipants(materialReturn.getMaterialRelationId()));
        }
    }

    /**
     * 获取归还单
     * @param returnId
     * @return
     */
    public MaterialReturn getReturn(Long returnId) {
        MaterialReturn materialReturn = null;
        // A null or 0 return id returns null without a query.
        if (returnId != null && returnId != 0) {
            materialReturn = materialDao.findMaterialReturn(returnId);
            fillReturn(materialReturn);
        }
        return materialReturn;
    }

    /**
     * 获取归还单
     * @param missionId
     * @return
     */
    public MaterialReturn getReturnByRelation(Long missionId) {
        MaterialReturn materialReturn = null;
        if (missionId != null && missionId != 0) {
            // Looked up by material relation id. A null result passes through fillReturn
            // unchanged.
            materialReturn = materialDao.findMaterialReturnByRelation(missionId);
            fillReturn(materialReturn);
        }
        return materialReturn;
    }

    /**
     * 获取归还单详情
     * @param returnId
     * @return
     */
    public List<MaterialReturnDetail> getReturnDetails(long returnId) {
        // A zero id returns an empty list instead of querying.
        return returnId == 0 ? new ArrayList<MaterialReturnDetail>() : materialDao.listMaterialReturnDetails(returnId);
    }

    /**
     * 数量查询
     * @param applyId
     * @return
     */
    public int getApplyCount(Long applyId){
        // Counts detail rows for the apply. Null or 0 gives 0 without a query.
        return applyId == null || applyId == 0 ? 0 : materialDao.countMaterialApplyDetails(applyId);
    }

    /**
     * 数量查询
     * @param stockOutId
     * @return
     */
    public int getReceipientCount(Long stockOutId){
        // Counts detail rows for the stock-out. Null or 0 gives 0.
        return stockOutId == null || stockOutId == 0 ? 0 : materialDao.countMaterialReceipientDetails(stockOutId);
    }

    /**
     * 数量查询
     * @param returnId
     * @return
     */
    public int getReturnCount(Long returnId){
        // Counts detail rows for the return. Null or 0 gives 0.
        return returnId == null || returnId == 0 ? 0 : materialDao.countMaterialReturnDetails(returnId);
    }

    /**
     * Apply id 0 is ignored. Any other id is passed with the status straight to the repository.
     */
    public void updateApplyStatus(long applyId, int status) {
        if (applyId != 0) {
            materialDao.updateMaterialApplyStatus(applyId, status);
        }
    }

    /**
     * A stock-out id of 0 is ignored. Any other id goes to the repository with the status
     * unchanged.
     */
    public void updateReceipientStatus(long stockOutId, int status){
        if (stockOutId != 0) {
            materialDao.updateMaterialReceipientStatus(stockOutId, status);
        }
    }

    /**
     * 保存多条申购单
     *
     * @param applies
     */
    public void saveApplies(List<MaterialApply> applies) {
        // Each element goes through saveApplyWithRelatedData, which writes the apply and all of its
        // attached data. A null list throws.
        for (MaterialApply apply : applies) {
            saveApplyWithRelatedData(apply);
        }
    }

    /**
     * Writes only the apply row. Details, replies, observers and users are not saved, unlike
     * saveApplyWithRelatedData.
     */
    public void saveApply(MaterialApply apply) {
        materialDao.saveMaterialApply(apply);
    }

    /**
     * 保存单条申购单及其关联数据
     *
     * @param apply
     */
    public void saveApplyWithRelatedData(MaterialApply apply) {
        // 保存申购单
        materialDao.saveMaterialApply(apply);

        // 保存申购单详情
        if (apply.getDetails() != null && apply.getDetails().size() > 0) {
            // Details are saved only when non-empty. saveApplyDetails also writes each detail's
            // stock and material info.
            saveApplyDetails(apply.getDetails());
        }
        // 保存评论
        if (apply.getReplies() != null && apply.getReplies().size() > 0) {
            // Replies are saved as given, without being re-keyed to this apply.
            ReplyManager.getInstance().saveReplies(apply.getReplies());
        }
        // 保存观察者
        if (apply.getObservers() != null && apply.getObservers().size() > 0) {
            // When observers are present, they replace the stored set for this relation id under
            // type 14. When they are null or empty, all stored observers for the relation are
            // removed, so saving an apply without observers clears any that were saved earlier.
            ObserverManager.getInstance().replaceObservers(String.valueOf(apply.getMaterialRelationId()), 14, apply.getObservers());
        } else {
            ObserverManager.getInstance().removeObservers(String.valueOf(apply.getMaterialRelationId()), 14);
        }
        // 保存申请人
        if (apply.getCreator() != null) {
            // The creator is cached as a user record alongside the apply.
            UserDepartmentManager.getInstance().cacheUser(apply.getCreator());
        }
        // 保存接收人
        if (apply.getRecipients() != null && apply.getRecipients().size() > 0) {
            // Each recipient is cached the same way, but only when the list is non-empty.
            UserDepartmentManager.getInstance().cacheUsers(apply.getRecipients());
        }
    }

    /**
     * 保存申购单详情
     *
     * @param details
     */
    private void saveApplyDetails(List<MaterialApplyDetail> details) {
        // 保存申购单详情数据
        materialDao.saveMaterialApplyDetails(details);

        // The detail rows are written in one call first; then each detail's stock is written
        // separately, and a detail without a stock is skipped.
        for (MaterialApplyDetail detail : details) {
            // 保存物料库存
            if (detail.getMaterialStock() != null) {
                // saveStock writes the stock row and then its material info, if present.
                saveStock(detail.getMaterialStock());
            }
        }
    }

    /**
     * 保存多条领用记录
     *
     * @param receipients
     */
    public void saveReceipients(List<MaterialReceipient> receipients) {
        // Each stock-out is saved with its whole chain. A null list throws.
        for (MaterialReceipient receipient : receipients) {
            saveReceipientWithRelatedData(receipient);
        }
    }

    /**
     * 保存领用单
     *
     * @param receipient
     */
    public void saveReceipient(MaterialReceipient receipient) {
        // Writes only the stock-out row, with none of its related data.
        materialDao.saveMaterialReceipient(receipient);
    }

    /**
     * 保存单条领用记录及其关联数据
     *
     * @param receipient
     */
    public void saveReceipientWithRelatedData(MaterialReceipient receipient) {
        // 保存领用单
        materialDao.saveMaterialReceipient(receipient);

        // 保存领料单详情
        if (receipient.getDetails() != null && receipient.getDetails().size() > 0) {
            // saveReceipientDetails writes the detail rows, then each detail's stock and material
            // info.
            saveReceipientDetails(receipient.getDetails());
        }
        // 保存创建人
        if (receipient.getCreator() != null) {
            UserDepartmentManager.getInstance().cacheUser(receipient.getCreator());
        }
        // 保存领用人
        if (receipient.getReceiver() != null) {
            // Both the creator and the receiver are cached, each only when non-null.
            UserDepartmentManager.getInstance().cacheUser(receipient.getReceiver());
        }
        // 保存评论
        if (receipient.getReplies() != null && receipient.getReplies().size() > 0) {
            ReplyManager.getInstance().saveReplies(receipient.getReplies());
        }
        // 保存申购单
        if (receipient.getMaterialApply() != null) {
            // The nested apply is written through saveApplyWithRelatedData, so one call here writes
            // both the stock-out and its apply chain.
            saveApplyWithRelatedData(receipient.getMaterialApply());
        }
        // 保存观察者
        if (receipient.getObservers() != null && receipient.getObservers().size() > 0) {
            // As with applies, an empty or null observer list removes every stored observer for
            // the relation id.
            ObserverManager.getInstance().replaceObservers(String.valueOf(receipient.getMaterialRelationId()), 14, receipient.getObservers());
        } else {
            ObserverManager.getInstance().removeObservers(String.valueOf(receipient.getMaterialRelationId()), 14);
        }
        // 保存图片
        if (receipient.getPictures() != null && receipient.getPictures().size() > 0) {
            // Pictures are saved as given, without being re-linked to the stock-out id.
            PictureManager.getInstance().savePictures(receipient.getPictures());
        }
    }

    /**
     * 保存领用单详情
     *
     * @param details
     */
    private void saveReceipientDetails(List<MaterialReceipientDetail> details) {
        // 保存领用单详情
        materialDao.saveMaterialReceipientDetails(details);

        // As with apply details, each non-null stock is written after the whole detail batch.
        for (MaterialReceipientDetail detail : details) {
            // 保存物料库存
            if (detail.getMaterialStock() != null) {
                saveStock(detail.getMaterialStock());
            }
        }
    }

    /**
     * 保存多条归还单
     *
     * @param returns
     */
    public void saveReturns(List<MaterialReturn> returns) {
        // Each return is saved with its full return, stock-out and apply chain. A null list
        // throws.
        for (MaterialReturn materialReturn : returns) {
            saveReturnWithRelatedData(materialReturn);
        }
    }

    /**
     * 保存归还记录
     * @param materialReturn
     */
    public void saveReturn(MaterialReturn materialReturn) {
        // Writes only the return row, with none of its related data.
        materialDao.saveMaterialReturn(materialReturn);
    }

    /**
     * 保存单条归还单及其关联数据
     *
     * @param materialReturn
     */
    public void saveReturnWithRelatedData(MaterialReturn materialReturn) {
        // 保存归还单
        materialDao.saveMaterialReturn(materialReturn);

        // 保存归还单详情
        if (materialReturn.getDetails() != null && materialReturn.getDetails().size() > 0) {
            // saveReturnDetails writes the detail rows, then each detail's stock and material
            // info.
            saveReturnDetails(materialReturn.getDetails());
        }
        // 保存创建人
        if (materialReturn.getCreator() != null) {
            UserDepartmentManager.getInstance().cacheUser(materialReturn.getCreator());
        }
        // 保存归还人
        if (materialReturn.getReturner() != null) {
            // The returner is cached in addition to the creator.
            UserDepartmentManager.getInstance().cacheUser(materialReturn.getReturner());
        }
        // 保存评论
        if (materialReturn.getReplies() != null && materialReturn.getReplies().size() > 0) {
            ReplyManager.getInstance().saveReplies(materialReturn.getReplies());
        }
        // 保存领用单
        if (materialReturn.getMaterialStockOut() != null) {
            // The nested stock-out goes through saveReceipientWithRelatedData, which also writes
            // its own apply. One return therefore writes the whole return, stock-out and apply
            // chain.
            saveReceipientWithRelatedData(materialReturn.getMaterialStockOut());
        }
        // 保存观察者
        if (materialReturn.getObservers() != null && materialReturn.getObservers().size() > 0) {
            // An empty or null observer list removes the stored observers for this relation id
            // under type 14.
            ObserverManager.getInstance().replaceObservers(String.valueOf(materialReturn.getMaterialRelationId()), 14, materialReturn.getObservers());
        } else {
            ObserverManager.getInstance().removeObservers(String.valueOf(materialReturn.getMaterialRelationId()), 14);
        }
        // 保存图片
        if (materialReturn.getPictures() != null && materialReturn.getPictures().size() > 0) {
            // Pictures are saved as given, without being re-linked.
            PictureManager.getInstance().savePictures(materialReturn.getPictures());
        }
    }

    /**
     * 保存归还单详情
     *
     * @param details
     */
    private void saveReturnDetails(List<MaterialReturnDetail> details) {
        // 保存归还单详情
        materialDao.saveMaterialReturnDetails(details);

        for (MaterialReturnDetail detail : details) {
            // 保存物料库存
            if (detail.getMaterialStock() != null) {
                saveStock(detail.getMaterialStock());
            }
        }
    }

    /**
     * 保存多个库存物料
     *
     * @param stocks
     */
    public void saveStocks(List<MaterialStock> stocks) {
        // The stocks are written as one batch, then each stock's material info is written one at a
        // time. A null list throws.
        materialDao.saveMaterialStocks(stocks);

        for (MaterialStock stock : stocks) {
            if (stock.getMaterialInfo() != null) {
                saveInfo(stock.getMaterialInfo());
            }
        }
    }

    /**
     * 保存库存物料
     *
     * @param stock
     */
    private void saveStock(MaterialStock stock) {
        // Info is written after the stock row. A stock with no info is written alone.
        materialDao.saveMaterialStock(stock);

        // 保存物料详细数据
        if (stock.getMaterialInfo() != null) {
            saveInfo(stock.getMaterialInfo());
        }
    }

    /**
     * 保存物料
     *
     * @param info
     */
    private void saveInfo(MaterialInfo info) {
        materialDao.saveMaterialInfo(info);
    }

    /**
     * 获取库存
     *
     * @param stockId
     * @return
     */
    public MaterialStock getStock(Long stockId) {
        MaterialStock stock = null;
        if (stockId != null && stockId != 0) {
            // A null or 0 stock id returns null without a query.
            stock = materialDao.findMaterialStock(stockId);
        }
        return stock;
    }

    /**
     * 根据库存ID，获取物料信息
     *
     * @param stockId
     * @return
     */
    public MaterialInfo getInfo(Long stockId) {
        MaterialInfo info = null;
        // Only null is screened here; a stock id of 0 still reaches the repository.
        if (stockId != null) {
            info = materialDao.findMaterialInfoByStock(stockId);
        }
        return info;
    }

    /**
     * 根据材料ID获得材料详情
     * @param matinfoId
     * @return
     */
    public MaterialInfo getMaterialInfo(Long matinfoId) {
        MaterialInfo info = null;
        if (matinfoId != null && matinfoId != 0) {
            // A null or 0 material info id returns null without a query.
            info = materialDao.findMaterialInfo(matinfoId);
        }
        return info;
    }

    /**
     * 根据库存id获得材料名称
     * @param stockId
     * @return
     */
    public String getMaterialName(Long stockId) {
        String materialName = null;
        if (stockId != null && stockId != 0) {
            // A null or 0 stock id returns null without a query.
            materialName = materialDao.getMaterialNamesByStock(stockId);
        }
        return materialName;
    }

    /**
     * 存储更改后的物料单据
     * @param billModel
     */
    public void saveBill(MaterialBillModel billModel) {
        // 保存申购单
        if (billModel.getMaterialApply() != null) {
            // Each of the three documents is saved with its full cascade. If the stock-out also
            // carries an apply, that apply is written a second time through
            // saveReceipientWithRelatedData.
            saveApplyWithRelatedData(billModel.getMaterialApply());
        }

        // 保存领用单
        if (billModel.getMaterialStockOut() != null) {
            saveReceipientWithRelatedData(billModel.getMaterialStockOut());
        }

        // 保存归还单
        if (billModel.getMaterialReturn() != null) {
            saveReturnWithRelatedData(billModel.getMaterialReturn());
        }

        // 保存流转记录
        if (billModel.getMaterialCirculationInfos() != null && billModel.getMaterialCirculationInfos().size() > 0) {
            // Circulation records go through replaceMaterialCirculationInfos, not through the
            // single-record save.
            saveCirculationInfos(billModel.getMaterialCirculationInfos());
        }

        // 保存评论
        if (billModel.getReplies() != null && billModel.getReplies().size() > 0) {
            ReplyManager.getInstance().saveReplies(billModel.getReplies());
        }

        // 保存观察者
        if (billModel.getObservers() != null && billModel.getObservers().size() > 0) {
            // This runs after the nested saves. When a nested document shares the bill's relation
            // id, the bill's observers, or their removal, decide what is stored last. This step
            // uses replaceObserverUsers rather than replaceObservers.
            ObserverManager.getInstance().replaceObserverUsers(String.valueOf(billModel.getMaterialRelationId()), 14, billModel.getObservers());
        } else {
            ObserverManager.getInstance().removeObservers(String.valueOf(billModel.getMaterialRelationId()), 14);
        }
    }

    /**
     * 根据单据ID获取流转信息
     * @param materialRelationId
     * @return
     */
    public List<MaterialCirculationInfo> getCirculationInfos(long materialRelationId) {
        // Plain list of circulation records for the relation id.
        return materialDao.listMaterialCirculationInfos(materialRelationId);
    }

    /**
     * 根据单据ID获取流转信息
     * @param materialRelationId
     * @return
     */
    public List<MaterialCirculationInfo> getCirculationInfoList(long materialRelationId) {
        // Same lookup, through the repository query that also loads material info.
        return materialDao.listMaterialCirculationInfosWithInfo(materialRelationId);
    }

    /**
     * 保存流转记录
     * @param circulationInfo
     */
    public void saveCirculationInfo(MaterialCirculationInfo circulationInfo) {
        if (circulationInfo != null) {
            // A null record is ignored.
            materialDao.saveMaterialCirculationInfo(circulationInfo);
        }
    }

    /**
     * 保存多条流转记录
     * @param circulationInfos
     */
    public void saveCirculationInfos(List<MaterialCirculationInfo> circulationInfos){
        if(circulationInfos != null && circulationInfos.size() > 0){
            // A null or empty list writes nothing, so stored records are not cleared in that case.
            materialDao.replaceMaterialCirculationInfos(circulationInfos);
        }
    }

    /**
     * 根据关联ID删除 申购、领用、归还单
     *
     * @param materialRelationId
     */
    public void deleteAllByRelation(Long materialRelationId) {
        // An id of 0 skips all three deletes. Otherwise, applies, stock-outs and returns with this
        // relation id are deleted, in that order.
        if (materialRelationId != 0) {
            materialDao.deleteMaterialApplies(materialRelationId);
            materialDao.deleteMaterialReceipients(materialRelationId);
            materialDao.deleteMaterialReturns(materialRelationId);
        }
    }

    /**
     * 查询参与者
     *
     * @param missionId
     * @return
     */
    public List<MissionParticipant> getMissionParticipants(long missionId) {
        // Builds a list of users from the apply (creator, reject user, parsed receivers), the
        // stock-out (creator, receiver) and the return (creator, returner). A user is added only
        // if contains does not already find them. Each user becomes a MissionParticipant(user,
        // true, true). Observers are then appended if not already present. For example, apply
        // creator A, receivers A and B, stock-out receiver B and observer C give A, B, C.
        List<MissionParticipant> missionParticipants = new ArrayList<>();
        List<User> users = new ArrayList<>();
        if (missionId == 0) {
            missionParticipants = new ArrayList<>();
        } else {
            // All three documents are looked up by the same id, and any of them may be null.
            MaterialApply materialApply = materialDao.findMaterialApplyByRelation(missionId);
            MaterialReceipient materialReceipient = materialDao.findMaterialReceipientByRelation(missionId);
            MaterialReturn materialReturn = materialDao.findMaterialReturnByRelation(missionId);
            if (materialApply != null) {
                User currentUser = UserDepartmentManager.getInstance().getUser(materialApply.getCreatorId());
                User rejectUser = UserDepartmentManager.getInstance().getUser(materialApply.getRejectUserId());
                if (currentUser != null) {
                    users.add(currentUser);
                }
                if (rejectUser != null && !users.contains(rejectUser)) {
                    users.add(rejectUser);
                }
                // 申购单的接收者
                List<User> applyReceivers = UserDisplayUtils.parseUsers(materialApply.getReceiverIds(), 2);
                // parseUsers reads the apply's receiver id string with argument 2. Receivers
                // already present are skipped.
                for (User receiver : applyReceivers) {
                    if (!users.contains(receiver)) {
                        users.add(receiver);
                    }
                }
            }
            if (materialReceipient != null) {
                User currentUser = UserDepartmentManager.getInstance().getUser(materialReceipient.getCreatorId());
                User rejectUser = UserDepartmentManager.getInstance().getUser(materialReceipient.getReceiverId());
                // Here null is checked after contains, while the other blocks check it first.
                // Either way, a null user is never added.
                if (!users.contains(currentUser) && currentUser != null) {
                    users.add(currentUser);
                }
                if (!users.contains(rejectUser) && rejectUser != null) {
                    users.add(rejectUser);
                }
            }
            if (materialReturn != null) {
                User currentUser = UserDepartmentManager.getInstance().getUser(materialReturn.getCreatorId());
                User rejectUser = UserDepartmentManager.getInstance().getUser(materialReturn.getReturnerId());
                if (currentUser != null && !users.contains(currentUser)) {
                    users.add(currentUser);
                }
                if (rejectUser != null && !users.contains(rejectUser)) {
                    users.add(rejectUser);
                }
            }
            // Each collected user is wrapped with both flags true, before any observer is added.
            for (User user : users) {
                missionParticipants.add(new MissionParticipant(user, true, true));
            }
            // 观察者
            List<Observer> observers = ObserverManager.getInstance().getObservers(String.valueOf(missionId), 14);
            List<MissionParticipant> participants = ObserverManager.getInstance().toParticipants(observers);
            for (MissionParticipant observer : participants) {
                // An observer is appended only if contains does not already find an equal
                // participant in the list.
                if (!missionParticipants.contains(observer)) {
                    missionParticipants.add(observer);
                }
            }
        }
        return missionParticipants;
    }

    /**
     * 获取物料单据
     * @param maintenanceId
     * @param type
     * @return
     */
    public List<MaterialApply> loadAppliesByType(Long maintenanceId, Integer type) {
       List<MaterialApply> applies = new ArrayList<MaterialApply>();
       // A null or 0 maintenance id or type returns an empty list, not null.
       if(maintenanceId != null && maintenanceId != 0 && type != null && type != 0) {
           applies = materialDao.listMaterialAppliesByMaintenance(maintenanceId,type);
       }
        return  applies;
    }

    /*
    * 保存保养-物料关联
    * */
    public void saveRelation(MaintenanceMaterialRelation relation) {
        materialDao.saveMaintenanceMaterialRelation(relation);
    }

    /**
     * The list is passed to the repository as given, with no null or empty check.
     */
    public void saveRelations(List<MaintenanceMaterialRelation> relations) {
        materialDao.saveMaintenanceMaterialRelations(relations);
    }

    /*
        保存保养-物料关联
     */
    public void bindRelations(long maintenanceId, int type, List<Long> materials) {
        // A null or empty list returns before any write, so existing relations stay untouched.
        if (materials == null || materials.size() == 0) {
            return;
        }

        List<MaintenanceMaterialRelation> relations = new ArrayList<>();
        for (long material : materials) {
            // Each relation is built from the material id, the maintenance id and the type, in
            // that argument order.
            MaintenanceMaterialRelation relation = new MaintenanceMaterialRelation(material, maintenanceId, type);
            relations.add(relation);
        }

        // All relations are saved in one batch. Existing relations for the maintenance id and type
        // are not deleted first.
        materialDao.saveMaintenanceMaterialRelations(relations);
    }

    public List<MaintenanceMaterialRelation> getRelations(long mntInfoId, int type) {
        return materialDao.listMaintenanceMaterialRelations(mntInfoId, type);
    }

    public String getRelationText(long applyId) {
        // Returns the material names the repository joins for the apply id.
        return materialDao.getMaterialNamesByApply(applyId);
    }

    public MaintenanceMaterialRelation getRelation(long mntMtlRelationId) {
        return materialDao.findMaintenanceMaterialRelation(mntMtlRelationId);
    }

    public void deleteRelation(long mntInfoId, int type) {
        // Removes the relations for the maintenance id and type.
        materialDao.deleteMaintenanceMaterialRelations(mntInfoId, type);
    }
}
