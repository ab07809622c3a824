/*
 * Lazily created singleton over the rule repository. It stores rules with their options and cycle
 * relations, stores equipment and location links with their checked options, and reads rules back
 * with checked options attached. Saves follow a delete-then-insert pattern: old child rows are
 * removed by rule id before the new ones go in. Every delete by id list is split into batches of
 * at most 500 ids. Read methods fill each returned Rule's checked options with one extra
 * repository query per rule.
 */
package com.calvetor.manager;

import android.util.Log;

import com.calvetor.bean.EquipmentRuleInfo;
import com.calvetor.bean.LocationRuleInfo;
import com.calvetor.dao.CheckedRuleOption;
import com.calvetor.dao.Rule;
import com.calvetor.dao.RuleCycleRel;
import com.calvetor.dao.RuleEquipmentRel;
import com.calvetor.dao.RuleLocationRel;
import com.calvetor.dao.RuleOption;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.Symbol;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.repository.RuleRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuleManager {

    private static RuleManager instance;

    private RuleRepository ruleDao;

    private RuleManager() {
        ruleDao = RepositoryProvider.getRuleRepository();
    }

    public static RuleManager getInstance() {
        if (instance == null) {
            instance = new RuleManager();
        }
        return instance;
    }

    /**
     * Saves the rules first. Then, for each rule that carries cycle relations or options, deletes
     * that rule's old rows of that kind and inserts the new ones. A rule whose list is null or
     * empty keeps its old children untouched. Null or empty input does nothing.
     */
    public void saveRules(List<Rule> rules) {
        if (rules != null && rules.size() != 0) {
            ruleDao.saveRules(rules);

            List<Long> ruleIds = new ArrayList<>();
            List<Long> deleteCycleRuleIds = new ArrayList<>();
            List<RuleOption> ruleOptions = new ArrayList<>();
            List<RuleCycleRel> ruleCycleRels = new ArrayList<>();

            for (Rule rule : rules) {
                if (rule.getRuleCycleRels() != null && rule.getRuleCycleRels().size() > 0) {
                    deleteCycleRuleIds.add(rule.getRuleId());
                    ruleCycleRels.addAll(rule.getRuleCycleRels());
                }
                if (rule.getRuleOptions() != null && rule.getRuleOptions().size() > 0) {
                    ruleIds.add(rule.getRuleId());
                    ruleOptions.addAll(rule.getRuleOptions());
                }
            }
            // Deletes must run before inserts. In the other order, the rows just inserted for
            // these rule ids would be removed again.
            deleteCycleRelsByRuleIds(deleteCycleRuleIds);
            deleteOptionsByRuleIds(ruleIds);
            saveRuleOptions(ruleOptions);
            saveCycleRels(ruleCycleRels);
        }
    }

    public void saveRuleOptions(List<RuleOption> ruleOptions) {
        if (ruleOptions != null && ruleOptions.size() > 0) {
            ruleDao.saveRuleOptions(ruleOptions);
        }
    }

    public void saveCycleRels(List<RuleCycleRel> ruleCycleRels) {
        if (ruleCycleRels != null && ruleCycleRels.size() > 0) {
            ruleDao.saveRuleCycles(ruleCycleRels);
        }
    }

    /**
     * Splits ids into batches of 500. For example, 1201 ids become three calls with 500, 500 and
     * 201 ids. Lists of 500 or fewer, including an empty one, go to the repository in a single
     * call.
     */
    public void deleteCycleRelsByRuleIds(List<Long> ruleIds) {
        if (ruleIds.size() > 500) {
            List<Long> groupIds = new ArrayList<>();
            for (Long id : ruleIds) {
                groupIds.add(id);
                if (groupIds.size() >= 500) {
                    ruleDao.deleteRuleCycles(groupIds);
                    groupIds.clear();
                }
            }
            if (groupIds.size() > 0) {
                ruleDao.deleteRuleCycles(groupIds);
            }
        } else {
            ruleDao.deleteRuleCycles(ruleIds);
        }

    }

    /**
     * Uses the same 500-id batching as deleteCycleRelsByRuleIds, but removes rule options.
     */
    public void deleteOptionsByRuleIds(List<Long> ruleIds) {
        if (ruleIds.size() > 500) {
            List<Long> groupIds = new ArrayList<>();
            for (Long id : ruleIds) {
                groupIds.add(id);
                if (groupIds.size() >= 500) {
                    ruleDao.deleteRuleOptions(groupIds);
                    groupIds.clear();
                }
            }
            if (groupIds.size() > 0) {
                ruleDao.deleteRuleOptions(groupIds);
            }
        } else {
            ruleDao.deleteRuleOptions(ruleIds);
        }
    }

    /**
     * Keeps every equipment relation. For entries that carry symbols, it also keeps their rule ids
     * and checked options, with duplicates dropped by equals. It then deletes old checked options
     * for those rule ids, saves the new ones and replaces the relations, in that order.
     */
    public void saveEquipmentRules(List<EquipmentRuleInfo> ruleInfoList) {
        List<RuleEquipmentRel> equipmentRels = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        List<CheckedRuleOption> checkedOptions = new ArrayList<>();
        for (EquipmentRuleInfo ruleInfo : ruleInfoList) {

            equipmentRels.add(ruleInfo.getEquipmentRel());

            if (ruleInfo.getSymbols() != null && ruleInfo.getSymbols().size() > 0) {
                if (!groupIds.contains(ruleInfo.getEquipmentRel().getRuleId())) {
                    groupIds.add(ruleInfo.getEquipmentRel().getRuleId());
                }
                for (CheckedRuleOption option : ruleInfo.getSymbols()) {
                    if (!checkedOptions.contains(option)) {
                        checkedOptions.add(option);
                    }
                }
            }
        }

        // Deleting by rule id first leaves each affected rule with only this batch's checked
        // options. Rules whose entries had no symbols keep their existing options.
        deleteSymbolsByRuleIds(groupIds);
        Log.d("RULE", "delete equipment symbols options,size:" + groupIds.size());
        ruleDao.saveCheckedRuleOptions(checkedOptions);
        Log.d("RULE", "insert equipment symbols options,size:" + checkedOptions.size());
        ruleDao.replaceEquipmentRels(equipmentRels);
        Log.d("RULE", "insert rule equipment relation inTX");
    }

    /**
     * Same flow as saveEquipmentRules, applied to location relations; the list named equipmentRels
     * holds RuleLocationRel items.
     */
    public void saveLocationRules(List<LocationRuleInfo> ruleInfoList) {
        List<RuleLocationRel> equipmentRels = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        List<CheckedRuleOption> checkedOptions = new ArrayList<>();
        for (LocationRuleInfo ruleInfo : ruleInfoList) {
            equipmentRels.add(ruleInfo.getRuleLocationRel());

            if (ruleInfo.getSymbols() != null && ruleInfo.getSymbols().size() > 0) {
                if (!groupIds.contains(ruleInfo.getRuleLocationRel().getRuleId())) {
                    groupIds.add(ruleInfo.getRuleLocationRel().getRuleId());
                }
                for (CheckedRuleOption option : ruleInfo.getSymbols()) {
                    if (!checkedOptions.contains(option)) {
                        checkedOptions.add(option);
                    }
                }
            }
        }

        deleteSymbolsByRuleIds(groupIds);
        Log.d("RULE", "delete location symbols options,size:" + groupIds.size());
        ruleDao.saveCheckedRuleOptions(checkedOptions);
        Log.d("RULE", "insert location symbols options,size:" + checkedOptions.size());
        ruleDao.replaceLocationRels(equipmentRels);
        Log.d("RULE", "insert rule location relation inTX");
    }

    /**
     * Batches like the public delete methods, but flushes when a batch reaches exactly 500. That
     * is the same point as the >= test elsewhere, because ids are added one at a time.
     */
    private void deleteSymbolsByRuleIds(List<Long> ruleIds) {
        if (ruleIds.size() > 500) {
            List<Long> groupIds = new ArrayList<>();
            for (Long id : ruleIds) {
                groupIds.add(id);
                if (groupIds.size() == 500) {
                    ruleDao.deleteCheckedRuleOptions(groupIds);
                    groupIds.clear();
                }
            }
            if (groupIds.size() > 0) {
                ruleDao.deleteCheckedRuleOptions(groupIds);
            }
        } else {
            ruleDao.deleteCheckedRuleOptions(ruleIds);
        }
    }

    /**
     * Passes the list straight to the repository with no null or empty filter.
     */
    public void saveSymbols(List<Symbol> symbols) {
        ruleDao.saveSymbols(symbols);
        Log.d("RULE", "insert symbols");
    }

    /**
     * Fetches one page of rules for an equipment type, then runs one checked-option query per
     * rule. The size check only skips the loop on an empty page.
     */
    public List<Rule> getRulesPage(long equipmentTypeId, int page, int pageCount) {
        List<Rule> rules = ruleDao.getRulesByEquipmentType(equipmentTypeId, page, pageCount);
        if (rules.size() > 0) {
            for (Rule rule : rules) {
                rule.setCheckedRuleOptions(ruleDao.getCheckedRuleOptions(rule.getRuleId()));
            }
        }
        return rules;
    }

    /**
     * Same attachment of checked options for rules looked up by unionId and type. No size guard is
     * needed because an empty loop does nothing.
     */
    public List<Rule> getRules(long unionId, int type) {
        List<Rule> rules = ruleDao.getRulesByLocation(unionId, type);
        for (Rule rule : rules) {
            rule.setCheckedRuleOptions(ruleDao.getCheckedRuleOptions(rule.getRuleId()));
        }
        return rules;
    }

    /**
     * Null or empty lists are ignored; otherwise the records go to the repository's replace call.
     */
    public void saveRuleRecords(List<RuleRecord> ruleRecords) {
        if (ruleRecords != null && ruleRecords.size() != 0) {
            ruleDao.replaceRuleRecords(ruleRecords);
        }
    }

    public List<RuleRecord> getRuleRecords(String equipmentId, int cycle) {
        return ruleDao.getRuleRecords(equipmentId, cycle);
    }

    /**
     * Returns null for a null or zero id without querying. Otherwise it returns the rule with its
     * checked options filled, or null when the repository finds none.
     */
    public Rule getRule(Long ruleId) {
        // The null test comes first, so the unboxing in ruleId == 0 never runs on null.
        if (ruleId == null || ruleId == 0) {
            return null;
        }
        Rule rule = ruleDao.getRule(ruleId);
        if (rule != null) {
            List<CheckedRuleOption> checkedRuleOptions = ruleDao.getCheckedRuleOptions(rule.getRuleId());
            rule.setCheckedRuleOptions(checkedRuleOptions);
        }
        return rule;
    }

    /**
     * Same null-or-zero guard as getRule, then a symbol lookup keyed by the rule id.
     */
    public Symbol getSymbol(Long ruleId) {
        if (ruleId == null || ruleId == 0) {
            return null;
        }
        return ruleDao.getSymbol(ruleId);
    }

    /**
     * Both arguments must be non-null, because longValue is called on each.
     */
    public RuleOption getRuleOption(Long optionId, Long ruleId) {
        return ruleDao.getRuleOption(optionId.longValue(), ruleId.longValue());
    }

    /**
     * Returns the map from countRulesByCycle for the given location and rule type unchanged.
     */
    public Map<Integer, Integer> getOptionIdMap(int locationType, int ruleType) {
        return ruleDao.countRulesByCycle(locationType, ruleType);
    }
}
