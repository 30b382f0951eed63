package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.modules.health.compliance.service.IBusinessDataUpdateRefreshService;
import cn.belrilia.modules.health.enums.hccheckplan.HcCheckTypeEnum;
import cn.belrilia.modules.health.provider.IHealthSysWorkRemindService;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.model.list.CheckPlanList;
import cn.belrilia.services.hfi.api.model.list.CheckPlanListParam;
import cn.belrilia.services.hfi.api.model.belrilia.CheckPlanResultCountMdoel;
import cn.belrilia.services.hfi.api.model.belrilia.CountInfoModel;
import cn.belrilia.services.hfi.api.pojo.bo.ScaleCompanyCheckNumBo;
import cn.belrilia.services.hfi.api.pojo.vo.ComLatestCheckDate;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckFactorTempService;
import cn.belrilia.services.hfi.api.service.ICheckHistoryDataService;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.api.service.ICheckSysService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.snowflake.IdWorker;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SuppressWarnings("unchecked")
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

	@Autowired
	private IdWorker snowFlake;

	@Autowired
	private ICheckSysService checkSysService;

	@Autowired
	private ICheckOverPointService checkOverPointService;

	@Autowired
	@Lazy
	private ICheckResultService resultService;

	@Autowired
	private IRiskExposeEvaluateService riskExposeEvaluateService;

	@Autowired
	private IRiskExposeEvaluateDataService evaluateDataService;

	@Autowired
	private ICheckPlanService checkPlanService;

	@Autowired
	private ICheckFactorService checkFactorService;

	@Autowired
	private FactorService factorService;

	@DubboReference(check = false)
	private IBusinessDataUpdateRefreshService refreshService;

	@Autowired
	private ICheckHistoryDataService checkHistoryDataService;

	@Autowired
	private ICheckSelectItemService checkSelectItemService;

	@Autowired
	private ICheckResultService checkResultService;

	@Autowired
	private IHarmFactorService harmFactorService;

	@DubboReference(check = false)
	private IHealthSysWorkRemindService healthSysWorkRemindService;

	@DubboReference(check = false)
	private IWandaCheckBackPushLogService backPushLogService;

	@Value("${spring.profiles.active:}")
	private String environment;

	@Autowired
	private TransactionTemplate transactionTemplate;

	@Autowired
	private ICheckFactorTempService checkFactorTempService;

	@DubboReference
	private ISysFileProvideService fileProvideService;

	@Autowired
	protected IdWorker idworker;

	@Override
	public boolean saveOrUpdate(CheckPlan entity) {
		healthSysWorkRemindService.checkPlanUpdateWorkRemind(entity.getCid());
		boolean b = super.saveOrUpdate(entity);
		// This runs after the save because a new plan only has its id once it has been inserted.
		checkSysService.updateCid(entity.getId(), entity.getCid());
		return b;
	}

	@Override
	public List<CheckPlan> queryForOverRate() {
		// 只查询近一年 的数据
		LocalDateTime now = LocalDateTime.now();
		// The window spans from one year ago to now, inclusive at both ends.
		LocalDateTime lastYear = now.minusYears(1);
		LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.eq(CheckPlan::getCheckType, 2).eq(CheckPlan::getCheckFrom, 2).eq(CheckPlan::getReportStatus, 2)
				.eq(CheckPlan::getIsValid, true).between(CheckPlan::getGiveReportDate, lastYear, now)
				.orderByAsc(CheckPlan::getCid);
		return list(queryWrapper);
	}

	public List<Long> getAllCid() {
		return baseMapper.getAllCid();
	}

	@Override
	public List<Long> getCheckIdByDateRange(LocalDateTime startDate, LocalDateTime endDate, Integer reportStatus, Integer checkType) {
		return baseMapper.getCheckIdByDateRange(startDate, endDate, reportStatus, checkType);
	}

	public LocalDateTime getLastCheckStartTimeByOrg(Long orgId, List<Long> cids) {
		// A missing org or an empty company list gives null rather than a query.
		if (orgId == null || cids == null || cids.isEmpty()) {
			return null;
		}

		// 如果企业ID超过200个，只保留计划中存在的企业ID
		if (cids.size() > 200) {
			List<Long> allCid = getAllCid();
			// retainAll narrows the caller's list in place, so after this call the caller sees
			// only the ids that occur in plans.
			cids.retainAll(allCid);
		}

		// Narrowing can empty the list. Return here instead of querying with an empty id list.
		if (cids.isEmpty()) {
			return null;
		}

		LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
		queryWrapperIn(queryWrapper, CheckPlan::getCid, cids).eq(CheckPlan::getCheckType, 2).eq(CheckPlan::getCheckFrom, 2)
				.eq(CheckPlan::getIsValid, true).eq(CheckPlan::getThirdOrgId, orgId).orderByDesc(CheckPlan::getCheckDateBegin);

		// With the descending begin-date order, a one-row page gives the newest matching plan.
		IPage<CheckPlan> page = new Page<>(1, 1);
		IPage<CheckPlan> rPage = this.page(page, queryWrapper);

		List<CheckPlan> records = rPage.getRecords();
		if (records == null || records.isEmpty()) {
			return null;
		}

		return records.get(0).getCheckDateBegin();
	}

	public List<ComLatestCheckDate> getComLatestCheckDate() {
		return baseMapper.getComLatestCheckDate();
	}

	public List<CheckPlanList> getCheckPlanList(CheckPlanListParam param) {
		List<CheckPlanList> list = baseMapper.getCheckPlanList(param);
		Map<Long, String> checkIdsAndHarms = new HashMap<>();
		// 如果需要查询包含的危害因素
		if (param.getIfNeedHarms() != null && param.getIfNeedHarms()) {
			// 计划id
			List<Long> checkIds = list.stream().filter(Objects::nonNull).map(CheckPlanList::getId).distinct().collect(Collectors.toList());
			// 根据计划id。查询对应危害因素
			if (!CollectionUtils.isEmpty(checkIds)) {
				List<CheckPlanList> harms = baseMapper.getContactCheckHarmsByCheckIds(checkIds);
				// The merge function keeps the later row for a repeated plan id. Without it, toMap
				// throws IllegalStateException on the duplicate key.
				Map<Long, String> collect = harms.stream().filter(Objects::nonNull).collect(Collectors.toMap(CheckPlanList::getId, CheckPlanList::getHarms, (k1, k2) -> k2));
				if (!CollectionUtils.isEmpty(collect)) {
					checkIdsAndHarms.putAll(collect);
				}
			}
		}

		calculateCheckOverRate(list);
		List<Long> riskExposeEvaluateIds = new ArrayList<>();
		for (CheckPlanList item : list) {
			if (item == null) {
				continue;
			}

			if (item.getRiskExposeEvaluateId() != null) {
				riskExposeEvaluateIds.add(item.getRiskExposeEvaluateId());
			}

			// Type codes with no enum entry leave the type name unset.
			if (item.getCheckType() != null && HcCheckTypeEnum.getThisEnumByValue(item.getCheckType()) != null) {
				item.setCheckTypeName(HcCheckTypeEnum.getThisEnumByValue(item.getCheckType()).getName());
			}

			if (item.getRate() != null) {
				DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
				String rate = item.getRate();
				// The rate is a fraction string scaled to percent. The pattern drops trailing
				// zeros and an empty fraction, so "0.125" becomes "12.5%" and "0.5" becomes "50%".
				// A non-numeric rate throws NumberFormatException out of the whole call.
				rate = decimalFormat.format(Double.parseDouble(rate) * 100);
				item.setRate(rate + "%");
			}

			// Harm names are filled only when the harm lookup ran and found rows. Plans missing
			// from that map get null.
			if (item.getId() != null && !CollectionUtils.isEmpty(checkIdsAndHarms)) {
				//危害因素名称
				String s = checkIdsAndHarms.get(item.getId());
				item.setHarms(s);
			}
		}

		if (CollectionUtils.isNotEmpty(riskExposeEvaluateIds)) {
			// When several rows share a key, the first one is kept.
			Map<Long, CheckOverPoint> collect = baseMapper.getFangSheCountByRiskExposeEvaluateIds(riskExposeEvaluateIds).stream().filter(Objects::nonNull).collect(Collectors.toMap(CheckOverPoint::getCheckId, Function.identity(), (o1, o2) -> o1));

			for (CheckPlanList item : list) {
				if (item != null && item.getRiskExposeEvaluateId() != null && collect.get(item.getRiskExposeEvaluateId()) != null) {
					CheckOverPoint checkOverPoint = collect.get(item.getRiskExposeEvaluateId());

					// A missing point count counts as zero, so the looked-up points are added
					// rather than replacing the count.
					item.setCheckPoints((item.getCheckPoints() == null ? 0 : item.getCheckPoints()) + checkOverPoint.getCheckPoint());
					item.setOverPoints((item.getOverPoints() == null ? 0 : item.getOverPoints()) + checkOverPoint.getOverPoint());
				}
			}
		}

		return list;
	}

	public PageInfo<CheckPlanList> getCheckPlanPage(JqGridParam jparam, CheckPlanListParam param, Boolean count) {

		// 通过"查询包含未填写结果检测项目的检测计划"来搜索
		if (param.getHasEemptyResult() != null && param.getHasEemptyResult().equals(true)) {
			List<Long> checkIds = resultService.queryHaveEmptyResultCheckIds();
			if (checkIds == null || checkIds.isEmpty()) {
				// No plan has an empty result, so return an empty page without paging or querying.
				return new PageInfo<>();
			}
			param.setCheckIds(checkIds);
		}

		// 开启分页
		PageHelper.startPage(jparam.getPage(), jparam.getRows(), count);

		// 设置排序
		setSortColumn(jparam, param);

		// Only the first mapper query inside getCheckPlanList is paged. The later harm and count
		// lookups run unpaged, over the current page's rows only.
		List<CheckPlanList> list = getCheckPlanList(param);

		return new PageInfo<>(list);
	}

	public Long getCheckPlanIdBySearch(CheckPlanListParam param) {
		if (param.getHasEemptyResult() != null && param.getHasEemptyResult().equals(true)) {
			List<Long> checkIds = resultService.queryHaveEmptyResultCheckIds();
			if (checkIds == null || checkIds.isEmpty()) {
				// No plan has an empty result, so there is nothing to search.
				return null;
			}
			param.setCheckIds(checkIds);
		}

		return baseMapper.getCheckPlanIdBySearch(param);
	}

	public List<CheckPlan> getLastCheckPlanInfo(CheckPlanListParam param) {
		// At least a single cid or a non-empty cids list is required; otherwise the result is
		// empty without a query.
		if (param == null || (param.getCid() == null && CollectionUtils.isEmpty(param.getCids()))) {
			return Collections.emptyList();
		}
		return baseMapper.getLastCheckPlanInfo(param);
	}

	private void setSortColumn(JqGridParam jparam, CheckPlanListParam param) {
		String sord = jparam.getSord();
		if (sord == null || sord.isEmpty()) {
			// With no direction given, sorting defaults to ascending.
			sord = "asc";
		}

		// Only the sort type matching sidx is set. An unknown or null sidx sets none.
		String sidx = jparam.getSidx();
		if ("reportStatus".equals(sidx)) {
			param.setReportStatusSortType(sord);
			return;
		}

		if ("reportTime".equals(sidx)) {
			param.setReportDateSortType(sord);
			return;
		}

		if ("companyName".equals(sidx)) {
			param.setCompanyNameSortType(sord);
			return;
		}

		if ("giveReportTime".equals(sidx)) {
			param.setGiveReportTimeSortType(sord);
			return;
		}

		if ("checkBeginTime".equals(sidx)) {
			param.setCheckBeginTimeSortType(sord);
			return;
		}

		if ("checkPoints".equals(sidx)) {
			param.setCheckPointsSortType(sord);
			return;
		}

		if ("passPoints".equals(sidx)) {
			param.setPassPointsSortType(sord);
			return;
		}

		if ("overPoints".equals(sidx)) {
			param.setOverPointsSortType(sord);
			return;
		}

		if ("overRate".equals(sidx)) {
			param.setOverRateSortType(sord);
			return;
		}
	}

	public Integer countComNumByYearByArea(Long areaId, Byte areaLevel, Integer year, Byte ownLevel) {
		return baseMapper.countComNumByYearByArea(areaId, areaLevel, year, ownLevel);
	}

	public Integer countComNumByTimeRangeByArea(Long areaId, Byte areaLevel, LocalDateTime start, LocalDateTime end, Byte ownLevel) {
		return baseMapper.countComNumByTimeRangeByArea(areaId, areaLevel, start, end, ownLevel);
	}

	public Integer countComNumByYearByIndustryByArea(Long areaId, Byte areaLevel, List<Long> industryIds, LocalDateTime start, LocalDateTime end, Byte ownLevel) {
		// An empty industry list counts as zero without a query.
		if (industryIds == null || industryIds.isEmpty()) {
			return 0;
		}

		return baseMapper.countComNumByYearByIndustryByArea(areaId, areaLevel, industryIds, start, end, ownLevel);
	}

	public Integer countComNumByTimeRangeByFactorByArea(Long areaId, Byte areaLevel, List<Long> cids, LocalDateTime start, LocalDateTime end, Byte ownLevel) {
		return baseMapper.countComNumByTimeRangeByFactorByArea(areaId, areaLevel, cids, start, end, ownLevel);
	}

	public List<ScaleCompanyCheckNumBo> countComNumByAreaGroupByScale(Long areaId, Byte areaLevel, LocalDateTime start, LocalDateTime end, Byte ownLevel) {
		return baseMapper.countComNumByAreaGroupByScale(areaId, areaLevel, start, end, ownLevel);
	}

	public CheckPlan getDetailById(Long id) {
		CheckPlan hc = getById(id);

		// 设置第三方机构名称
		if (hc != null && hc.getThirdOrgId() != null) {
			hc.setThirdOrgName(baseMapper.getOrgName(hc.getThirdOrgId()));
		}

		// An unknown id yields an empty plan rather than null.
		if (hc == null) {
			return new CheckPlan();
		}
		return hc;
	}

	@Transactional(readOnly = false)
	public void reback(Long id, Long updateBy) {
		// 打回
		LambdaUpdateWrapper<CheckPlan> wrapper = new LambdaUpdateWrapper<>();
		// The status change and the removal of evaluation data run in one transaction, so a
		// failure in the second step also undoes the first.
		wrapper.eq(CheckPlan::getId, id).set(CheckPlan::getReportStatus, 3).set(CheckPlan::getUpdateBy, updateBy)
				.set(CheckPlan::getUpdateDate, new Date());
		this.update(wrapper);

		// 按计划id处理风险辨识评估数据
		riskExposeEvaluateService.deleteByCheckId(id);
	}

	public CheckPlanResultCountMdoel belriliaCount(Integer year, Long cid) {
		List<CountInfoModel> infos = baseMapper.countBelriliaInfo(cid);
		return parseCheckPlanResultCountMdoel(infos, year);
	}

	private CheckPlanResultCountMdoel parseCheckPlanResultCountMdoel(List<CountInfoModel> infos, int year) {
		CheckPlanResultCountMdoel model = new CheckPlanResultCountMdoel();
		// All counters start at zero, so an empty or null list yields an all-zero model.
		model.setTotalChecks(0);
		model.setYearChecks(0);
		model.setYearFails(0);
		if (CollectionUtils.isEmpty(infos)) {
			return model;
		}

		Set<Long> yearIds = new HashSet<>();
		Set<Long> allIds = new HashSet<>();
		int yearOvers = 0;
		for (CountInfoModel info : infos) {
			// Plans are counted by distinct id because one plan can appear on several rows, while
			// overs are summed over every row of the year. For rows (1, year Y, 2 overs), (1, year
			// Y, 1) and (2, another year, 0), the totals are 2 checks, 1 check in year Y, and 3
			// fails.
			int checkYear = info.getYear();
			Long id = info.getId();
			int overs = info.getOvers();

			if (checkYear == year) {
				yearIds.add(id);
				yearOvers = yearOvers + overs;
			}

			allIds.add(id);
		}

		model.setTotalChecks(allIds.size());
		model.setYearChecks(yearIds.size());
		model.setYearFails(yearOvers);

		return model;
	}

	public CheckPlanResultCountMdoel comCheckPlanCount(Integer year, Long cid) {
		List<CountInfoModel> infos = baseMapper.comCheckPlanCount(cid);
		return parseCheckPlanResultCountMdoel(infos, year);
	}

	public void deleteById(Long id, Long userId) {
		LambdaUpdateWrapper<CheckPlan> updateWrapper = Wrappers.lambdaUpdate();
		// This is a soft delete: the row stays and is only marked invalid with the updater and
		// time.
		updateWrapper.eq(BaseEntity::getId, id).set(BaseEntity::getUpdateBy, userId).set(BaseEntity::getUpdateDate, LocalDateTime.now()).set(BaseEntity::getIsValid, false);
		this.update(updateWrapper);
	}

	@Transactional(readOnly = false)
	public CheckPlan getNotValidHcCheckThirdOrgPlan(Long cid, Long createBy, Integer checkType, Integer from) {
		// Nothing is written here; the caller must save the returned plan. The id is taken from
		// the snowflake generator up front, so it is known before insert.
		CheckPlan hc = new CheckPlan();
		hc.setId(snowFlake.nextId());

		hc.setIsValid(true);
		hc.setCid(cid);
		hc.setCheckFrom(from);
		hc.setCheckPlanType(checkType);
		hc.setReportStatus(1);

		hc.setCreateBy(createBy);
		hc.setUpdateBy(createBy);

		hc.setCreateDate(LocalDateTime.now());
		hc.setUpdateDate(LocalDateTime.now());

		return hc;
	}

	public CheckPlan getByEvaluateId(Long evaluateId) {
		LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.eq(BaseEntity::getIsValid, true).eq(CheckPlan::getEvaluateId, evaluateId);
		return getOne(queryWrapper);
	}

	public void deleteByEvaluateId(Long evaluateId) {
		LambdaUpdateWrapper<CheckPlan> updateWrapper = Wrappers.lambdaUpdate();
		// This soft-deletes every plan with this evaluation id, valid or not, and leaves the
		// update fields unchanged.
		updateWrapper.eq(CheckPlan::getEvaluateId, evaluateId).set(BaseEntity::getIsValid, false);
		this.update(updateWrapper);
	}

	public List<CheckPlan> getByStartDateAndEndDateRange(Long cid, LocalDateTime endDateMin, LocalDateTime startDateMax) {
		LambdaQueryWrapper<CheckPlan> wrapper = Wrappers.lambdaQuery();
		// This is a strict overlap test: plans ending exactly at endDateMin or beginning exactly
		// at startDateMax are left out. The most recently updated plan comes first.
		wrapper.eq(CheckPlan::getIsValid, true).eq(CheckPlan::getCid, cid)
				.gt(CheckPlan::getCheckDateEnd, endDateMin)
				.lt(CheckPlan::getCheckDateBegin, startDateMax)
				.orderByDesc(BaseEntity::getUpdateDate);
		return list(wrapper);
	}
}
