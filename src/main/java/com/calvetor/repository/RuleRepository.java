/*
 * Keeps the local copy of inspection rules and their related tables: options, checked options,
 * symbols, cycle, equipment-type and location relations, and per-tag rule records. Writes mostly
 * replace data. They either delete rows for a set of rule ids before new ones are inserted, or
 * clear a whole relation table and insert the new list. Reads use raw SQL joins for rules by
 * equipment type, rules by location, checked options with their symbol text, and rule counts per
 * cycle, turning cursor rows into entities through toRule and toCheckedRuleOption; simpler lookups
 * use greenDAO query builders. Most methods return an empty result or do nothing when the DAO
 * session is null.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.CheckedRuleOption;
import com.calvetor.dao.CheckedRuleOptionDao;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Rule;
import com.calvetor.dao.RuleCycleRel;
import com.calvetor.dao.RuleCycleRelDao;
import com.calvetor.dao.RuleDao;
import com.calvetor.dao.RuleEquipmentRel;
import com.calvetor.dao.RuleEquipmentRelDao;
import com.calvetor.dao.RuleLocationRel;
import com.calvetor.dao.RuleLocationRelDao;
import com.calvetor.dao.RuleOption;
import com.calvetor.dao.RuleOptionDao;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.RuleRecordDao;
import com.calvetor.dao.Symbol;
import com.calvetor.dao.SymbolDao;
import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 表单规则存储类
 */
public class RuleRepository {

	public void saveRules(List<Rule> rules) {
		// Goes straight to the DAO session with no null check, so the session must exist before
		// this is called.
		EwinApplication.getInstance().getDaoSession().getRuleDao().insertOrReplaceInTx(rules);
	}

	public void deleteRuleOptions(List<Long> ruleIds) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<RuleOption> qb = session.getRuleOptionDao().queryBuilder();
			// Removes the options of all listed rule ids at once; pairing it with saveRuleOptions
			// replaces the options of those rules.
			qb.where(RuleOptionDao.Properties.RuleId.in(ruleIds));

			DeleteQuery<RuleOption> dq = qb.buildDelete();
			dq.executeDeleteWithoutDetachingEntities();
		}
	}

	public void deleteRuleCycles(List<Long> ruleIds) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<RuleCycleRel> qb = session.getRuleCycleRelDao().queryBuilder();
			// Same in-list delete as deleteRuleOptions, applied to the rule-to-cycle relations.
			qb.where(RuleCycleRelDao.Properties.RuleId.in(ruleIds));

			DeleteQuery<RuleCycleRel> dq = qb.buildDelete();
			dq.executeDeleteWithoutDetachingEntities();
		}
	}

	public void saveRuleCycles( List<RuleCycleRel> rulecycleRels ) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			session.getRuleCycleRelDao().insertOrReplaceInTx(rulecycleRels);
		}
	}

	/**
	 * 保存 规则与设备类型关联
	 * @param ruleEquipmentRels
	 */
	public void replaceEquipmentRels(List<RuleEquipmentRel> ruleEquipmentRels) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			// Because the whole table is cleared first, only the given relations remain after the
			// insert, so relations of rules missing from the list are gone too.
			RuleEquipmentRelDao dao = session.getRuleEquipmentRelDao();
			// 删除所有关联关系
			dao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

			// 插入新的关联关系
			dao.insertOrReplaceInTx(ruleEquipmentRels);
		}
	}


	/**
	 * 保存 规则与位置关联
	 *
	 * @param ruleLocationRels
	 */
	public void replaceLocationRels(List<RuleLocationRel> ruleLocationRels) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			// As in replaceEquipmentRels, every location relation is dropped, not only those of
			// the incoming rules.
			RuleLocationRelDao dao = session.getRuleLocationRelDao();
			// 删除所有关联关系
			dao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

			// 插入新的关联关系
			dao.insertOrReplaceInTx(ruleLocationRels);
		}
	}

	public void saveRuleOptions(List<RuleOption> options) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			session.getRuleOptionDao().insertOrReplaceInTx(options);
		}
	}

	/**
	 * 删除选中的规格选项
	 * @param ruleIds
	 */
	public void deleteCheckedRuleOptions(List<Long> ruleIds) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<CheckedRuleOption> qb = session.getCheckedRuleOptionDao().queryBuilder();
			qb.where(CheckedRuleOptionDao.Properties.RuleId.in(ruleIds));

			DeleteQuery<CheckedRuleOption> dq = qb.buildDelete();
			dq.executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * 保存选中的规范选项
	 * @param options
	 */
	public void saveCheckedRuleOptions(List<CheckedRuleOption> options) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			session.getCheckedRuleOptionDao().insertOrReplaceInTx(options);
		}
	}

	public void saveSymbols(List<Symbol> symbols) {
		// Like saveRules, this needs an existing DAO session.
		EwinApplication.getInstance().getDaoSession().getSymbolDao().insertOrReplaceInTx(symbols);
	}

	public List<Rule> getRulesByEquipmentType(long equipmentTypeId, int maintenanceTypeId, int cycle) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		List<Rule> rules = new ArrayList<>();
		if (session != null) {
			Cursor cursor = null;
			try {
				Database database = session.getDatabase();
				StringBuilder sb = new StringBuilder();
				sb.append("select r.* from rule r ");
				sb.append(" LEFT JOIN rule_equipment_rel e ON e.rule_id = r.rule_id ");
				// 维护类型 1 不按周期过滤
				if (maintenanceTypeId != 1) {
					sb.append(" LEFT JOIN rule_cycle_rel c ON c.rule_id = r.rule_id ");
				}

				// The WHERE on e.equipment_type_id keeps only rules that have an equipment
				// relation for the given type, so the left join acts as an inner join here; the
				// cycle condition does the same for rule_cycle_rel.
				sb.append(" where e.equipment_type_id =? and r.maintenance_type_id=? ");
				if (maintenanceTypeId != 1) {
					sb.append("  and c.cycle=? ");
				}
				sb.append(" order by r.topic desc ");


				// The argument array must match the placeholders built above: for
				// maintenanceTypeId 2 and cycle 30 it passes the equipment type, "2" and "30", but
				// when the type is 1 there is no cycle placeholder and only two arguments go in.
				if (maintenanceTypeId != 1) {
					cursor = database.rawQuery(sb.toString(), new String[] { String.valueOf(equipmentTypeId), String.valueOf(maintenanceTypeId),String.valueOf(cycle) });
				} else {
					cursor = database.rawQuery(sb.toString(), new String[] { String.valueOf(equipmentTypeId), String.valueOf(maintenanceTypeId) });
				}
				while (cursor.moveToNext()) {
					rules.add(toRule(cursor));
				}

			} catch (Exception ex) {
				// A query failure is printed and the rows read so far are returned; the finally
				// block closes the cursor either way.
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return rules;
	}

	public List<Rule> getRulesByLocation(long locationId, int maintenanceTypeId) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		List<Rule> rules = new ArrayList<>();
		if (session != null) {
			Cursor cursor = null;
			try {
				Database database = session.getDatabase();
				StringBuilder sb = new StringBuilder();
				sb.append("select r.* from rule r ");
				sb.append(" LEFT JOIN rule_location_rel l ON l.rule_id = r.rule_id ");
				// Same pattern as getRulesByEquipmentType, but with location relations and no
				// cycle filter; rules come sorted by topic descending.
				sb.append(" where l.location_id =? and r.maintenance_type_id=? ");
				sb.append("order by r.topic desc ");

				cursor = database.rawQuery(sb.toString(),
						new String[] { String.valueOf(locationId), String.valueOf(maintenanceTypeId) });
				while (cursor.moveToNext()) {
					rules.add(toRule(cursor));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return rules;

	}

	/**
	 * 获取选中的规格选项
	 * @param ruleId
	 * @return
	 */
	public List<CheckedRuleOption> getCheckedRuleOptions(long ruleId) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		List<CheckedRuleOption> checkedRuleOptions = new ArrayList<>();
		if (session != null) {
			Cursor cursor = null;
			try {
				Database database = session.getDatabase();
				StringBuilder sb = new StringBuilder();
				// Columns 0 to 2 are the checked option's own, and symbol and symbol_meaning land
				// at 3 and 4, where toCheckedRuleOption reads them.
				sb.append("select c.*,s.symbol,s.symbol_meaning from checked_rule_option c ");
				// This is a left join, so an option whose symbol id has no symbol row is still
				// returned.
				sb.append(" LEFT JOIN symbol s ON s.symbol_id = c.symbol_id ");
				sb.append(" where c.rule_id =? ");

				cursor = database.rawQuery(sb.toString(), new String[] { String.valueOf(ruleId)  });
				while (cursor.moveToNext()) {
					checkedRuleOptions.add(toCheckedRuleOption(cursor));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return checkedRuleOptions;
	}

	/**
	 * 获取规范选择记录项
	 *
	 * @param uniqueTag
	 * @return
	 */
	public List<RuleRecord> getRuleRecords(String uniqueTag, int maintenanceTypeId) {
		// Returns every record stored under the given tag and maintenance type, or an empty list
		// when there is no session.
		if (EwinApplication.getInstance().getDaoSession() != null) {
			QueryBuilder<RuleRecord> qb = EwinApplication.getInstance().getDaoSession().getRuleRecordDao().queryBuilder();
			qb.where(RuleRecordDao.Properties.UniqueTag.eq(uniqueTag),
					RuleRecordDao.Properties.MaintenanceTypeId.eq(maintenanceTypeId));
			return qb.list();
		}
		return new ArrayList<>();
	}

	/**
	 * 保存填写的规格选项
	 *
	 * @param ruleRecordList
	 */
	public void replaceRuleRecords(List<RuleRecord> ruleRecordList) {
		if (EwinApplication.getInstance().getDaoSession() != null) {
			RuleRecordDao dao = EwinApplication.getInstance().getDaoSession().getRuleRecordDao();

			// 删除原数据库 数据
			QueryBuilder<RuleRecord> qb = dao.queryBuilder();

			// The list must be non-empty and share one tag and type, because the first element
			// alone decides which stored records are deleted; records in the list with another tag
			// are inserted without their old rows being removed.
			qb.where(RuleRecordDao.Properties.UniqueTag.eq(ruleRecordList.get(0).getUniqueTag()),
					RuleRecordDao.Properties.MaintenanceTypeId.eq(ruleRecordList.get(0).getMaintenanceTypeId()));
			DeleteQuery<RuleRecord> bd = qb.buildDelete();
			bd.executeDeleteWithoutDetachingEntities();

			dao.insertOrReplaceInTx(ruleRecordList);
		}
	}
	/**
	 * 查询规范
	 *
	 * @param ruleId
	 * @return
	 */
	public Rule getRule(Long ruleId) {
		Rule rule = null;
		if (EwinApplication.getInstance().getDaoSession() != null) {
			QueryBuilder<Rule> qb = EwinApplication.getInstance().getDaoSession().getRuleDao().queryBuilder();
			qb.where(RuleDao.Properties.RuleId.eq(ruleId));
			// greenDAO's unique() returns null when no rule matches.
			rule = qb.unique();
		}
		return rule;
	}

	/**
	 * 查询规范符号
	 *
	 * @param symbolId
	 * @return
	 */
	public Symbol getSymbol(Long symbolId) {
		Symbol symbol = null;
		if (EwinApplication.getInstance().getDaoSession() != null) {
			QueryBuilder<Symbol> qb = EwinApplication.getInstance().getDaoSession().getSymbolDao().queryBuilder();
			qb.where(SymbolDao.Properties.SymbolId.eq(symbolId));
			symbol = qb.unique();
		}
		return symbol;
	}

	/**
	 * 查询规范项
	 * @param ruleId
	 * @return
	 */
	public RuleOption getRuleOption(long ruleId,long symbolId){
		if (EwinApplication.getInstance().getDaoSession() != null) {
			QueryBuilder<RuleOption> qb = EwinApplication.getInstance().getDaoSession().getRuleOptionDao().queryBuilder();
			qb.where(RuleOptionDao.Properties.SymbolId.eq(symbolId),RuleOptionDao.Properties.RuleId.eq(ruleId));
			try {
				// greenDAO's unique() throws when more than one row matches; the catch turns that
				// into a null return, the same as no match.
				return qb.unique();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public Map<Integer, Integer> countRulesByCycle(int maintenanceTypeId, int equipmentTypeId) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		Map<Integer, Integer> map = new HashMap<>();
		if (session != null) {
			Cursor cursor = null;
			try {
				Database database = session.getDatabase();
				if (database != null) {
					StringBuilder sb = new StringBuilder();
					sb.append(
							"select r.cycle, count(*) from rule_equipment_rel e  left join rule_cycle_rel r on e.rule_id = r.rule_id  left join rule _r on _r.rule_id = e.RULE_ID where e.equipment_type_id = ? and _r.maintenance_type_id = ? group by r.CYCLE;");
					// Counts equipment-rule relations per cycle for the equipment type, keeping
					// only rules of the given maintenance type through the join with rule aliased
					// as _r; each result row becomes a map entry from cycle to count. The
					// arguments follow the placeholder order, equipment type first, even though
					// the method takes maintenanceTypeId first.
					cursor = database.rawQuery(sb.toString(),
							new String[] { String.valueOf(equipmentTypeId), String.valueOf(maintenanceTypeId) });
					while (cursor.moveToNext()) {
						map.put(cursor.getInt(0), cursor.getInt(1));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return map;
	}

	/**
	 * 由游标当前行构造规范
	 * @param cursor
	 * @return
	 */
	private Rule toRule(Cursor cursor) {
		// Depends on the rule table's column order from select r.*: an id, three text columns, an
		// int, then two long timestamps at 5 and 6, where a stored 0 becomes a null date instead
		// of the epoch.
		return new Rule(cursor.getLong(0),
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getInt(4),
				cursor.getLong(5) == 0 ? null : DateUtil.toDate(cursor.getLong(5)),
				cursor.getLong(6) == 0 ? null : DateUtil.toDate(cursor.getLong(6)));
	}

	/**
	 * 由游标当前行构造选中的规范选项
	 *
	 * @param cursor
	 * @return
	 */
	private CheckedRuleOption toCheckedRuleOption(Cursor cursor) {
		CheckedRuleOption checkedRuleOption = new CheckedRuleOption(cursor.getLong(0),
				cursor.getLong(1),
				cursor.getInt(2));

		checkedRuleOption.setSymbol(cursor.getString(3));
		checkedRuleOption.setSymbolMeaning(cursor.getString(4));
		return checkedRuleOption;
	}
}
