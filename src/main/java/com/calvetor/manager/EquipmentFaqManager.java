/*
 * Stores which FAQ IDs belong to the organization and reads FAQs by category, through a repository
 * fetched once at construction.
 */
package com.calvetor.manager;

import com.calvetor.dao.EquipmentFaq;
import com.calvetor.dao.OrganizationEquipmentFaq;
import com.calvetor.repository.EquipmentFaqRepository;
import com.calvetor.repository.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFaqManager {

    private static EquipmentFaqManager instance;

    private EquipmentFaqRepository dao;

    private EquipmentFaqManager() {
        dao = RepositoryProvider.getEquipmentFaqRepository();
    }

    public static EquipmentFaqManager getInstance() {
        if (instance == null) {
            instance = new EquipmentFaqManager();
        }
        return instance;
    }

    public void saveOrganizationEquipmentFaqs(List<Long> equipmentFaqIds) {
        // A null or empty list makes no repository call, so the rows already stored stay.
        if (equipmentFaqIds != null && equipmentFaqIds.size() > 0) {
            List<OrganizationEquipmentFaq> organizationFaqs = new ArrayList<>();
            // Each Long is unboxed into long, so a null element throws; only the FAQ ID is set on
            // each new row before the batch replace.
            for (long equipmentFaqId : equipmentFaqIds) {
                OrganizationEquipmentFaq organizationEquipmentFaq = new OrganizationEquipmentFaq();
                organizationEquipmentFaq.setEquipmentFaqId(equipmentFaqId);
                organizationFaqs.add(organizationEquipmentFaq);
            }
            dao.replaceOrganizationEquipmentFaqs(organizationFaqs);
        }
    }

    public List<EquipmentFaq> getEquipmentFaqs(long category) {
        // Category 0 returns a new empty list without a query.
        if (category == 0) {
            return new ArrayList<>();
        }
        return dao.getEquipmentFaqsByType(category);
    }

}
