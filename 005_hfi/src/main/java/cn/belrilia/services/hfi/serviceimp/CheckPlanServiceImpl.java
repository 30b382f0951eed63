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
import cn.belrilia.common.util.PageUtil;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.model.ComCheckQueryModel;
import cn.belrilia.services.hfi.api.model.CountParamModel;
import cn.belrilia.services.hfi.api.model.OrgCheckNumModel;
import cn.belrilia.services.hfi.api.model.doc.Doc4CheckFile;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPointMonthCountBo;
import cn.belrilia.services.hfi.api.pojo.vo.ComCheckPlanListVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountDailyPageParamVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountDailyPageVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountMonthVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountVo;
import cn.belrilia.util.common.date.DateUtils;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedList;
import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.util.common.ListUtils;
import com.xxl.job.core.context.XxlJobHelper;
import java.util.Comparator;
import java.util.stream.IntStream;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Propagation;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.modules.health.enums.hccheckplan.WandOpStateEnum;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import java.util.Iterator;
import java.time.ZoneId;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;
import com.baomidou.mybatisplus.annotation.TableField;
import java.lang.reflect.Field;
import cn.belrilia.services.hfi.api.model.CheckPlanViewListModel;
import cn.belrilia.services.hfi.api.model.CheckPlanViewModel;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPlanCountBo;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import java.time.format.DateTimeFormatter;

/**
 * Relies on baseMapper and dao inherited from BaseServiceImp, and several methods cast them to
 * CheckPlanMapper to reach its custom queries. The unchecked warnings suppressed here come from
 * the raw PageInfo returned in comQueryList and from the reflective List cast in
 * getHcCheckPlanCountDailyPage.
 */
@SuppressWarnings("unchecked")
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    /**
     * Snowflake id source for new plan ids in getNotValidHcCheckThirdOrgPlan, and for the resultNo
     * that groups the rows of one measurement in the risk conversion. The idworker field below is
     * the same IdWorker type; it serves riskToCheck and the WandaZywsCheck conversion.
     */
    @Autowired
    private IdWorker snowFlake;

	@Autowired
	private ICheckSysService checkSysService;

    @Autowired
    private ICheckOverPointService checkOverPointService;

    /**
     * Injected as a lazy proxy, so the ICheckResultService bean is resolved on first use rather
     * than when this service is constructed. checkResultService further down is a second, eager
     * reference to the same interface.
     */
    @Autowired
    @Lazy
    private ICheckResultService resultService;

    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    private IRiskExposeEvaluateDataService evaluateDataService;

    /**
     * Reference to this service as held by the Spring container. updateCheckPlanFromWandaCheck
     * calls saveOrUpdateBatch through it, so that call goes through the bean's proxy instead of
     * being a plain call on this.
     */
    @Autowired
    private ICheckPlanService checkPlanService;

    @Autowired
    private ICheckFactorService checkFactorService;

    @Autowired
    private FactorService factorService;

	/**
	 * With check = false this service can start even when no provider of the remote interface is
	 * registered yet; a missing provider only fails when a method is called.
	 */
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

    /**
     * Shared template used by the WandaZywsCheck import jobs to run each 200-record chunk in its
     * own transaction. Those methods set its propagation to REQUIRES_NEW on the bean itself right
     * before each execute.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;

	@Autowired
	private ICheckFactorTempService checkFactorTempService;

	@DubboReference
	private ISysFileProvideService fileProvideService;

    @Autowired
    protected IdWorker idworker;

	/**
	 * Wraps the base save with two side calls. The work reminder for the plan's company is
	 * refreshed before the save. checkSysService receives the plan id and cid only after the save,
	 * so it sees an id that the insert may have filled in.
	 */
	@Override
	public boolean saveOrUpdate(CheckPlan entity) {
		healthSysWorkRemindService.checkPlanUpdateWorkRemind(entity.getCid());
		boolean b = super.saveOrUpdate(entity);
		checkSysService.updateCid(entity.getId(), entity.getCid());
		return b;
	}

	/**
	 * Loads the plans used for over-rate figures: checkType 2, checkFrom 2, reportStatus 2, valid,
	 * and a giveReportDate in the twelve months up to now, with between inclusive at both ends.
	 * riskToCheck writes checkFrom 2 and reportStatus 2, so converted risk evaluations of type 2
	 * qualify. Rows come sorted by cid, so a caller can walk them company by company.
	 */
	@Override
	public List<CheckPlan> queryForOverRate() {
		// 只查询近一年 的数据
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime lastYear = now.minusYears(1);
		LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.eq(CheckPlan::getCheckType, 2).eq(CheckPlan::getCheckFrom, 2).eq(CheckPlan::getReportStatus, 2)
				.eq(CheckPlan::getIsValid, true).between(CheckPlan::getGiveReportDate, lastYear, now)
				.orderByAsc(CheckPlan::getCid);
		return list(queryWrapper);
	}

	/**
	 * Used by getLastCheckStartTimeByOrg to cut a long company list down to companies that have
	 * any plan at all.
	 */
	public List<Long> getAllCid() {
		return baseMapper.getAllCid();
	}

	@Override
	public List<Long> getCheckIdByDateRange(LocalDateTime startDate, LocalDateTime endDate, Integer reportStatus, Integer checkType) {
		return baseMapper.getCheckIdByDateRange(startDate, endDate, reportStatus, checkType);
	}

	/**
	 * Returns the checkDateBegin of the newest valid plan with checkType 2 and checkFrom 2 that
	 * the given organization ran for any of the companies. Returns null when orgId is null, when
	 * cids is null or empty, or when nothing matches.
	 */
	public LocalDateTime getLastCheckStartTimeByOrg(Long orgId, List<Long> cids) {
		if (orgId == null || cids == null || cids.isEmpty()) {
			return null;
		}

		// 如果企业ID超过200个，只保留计划中存在的企业ID
		if (cids.size() > 200) {
			// retainAll edits the caller's list in place, so after this call the caller's cids
			// hold only companies returned by getAllCid. For example, with 250 ids of which 40
			// have plans, 40 remain, and the IN filter below gets 40 values.
			List<Long> allCid = getAllCid();
			cids.retainAll(allCid);
		}

		// The trim above can empty the list; returning here keeps an empty IN list out of the
		// query.
		if (cids.isEmpty()) {
			return null;
		}

		LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
		// queryWrapperIn is inherited from the base service. Ordering by checkDateBegin descending
		// puts the newest plan first, which is the one read below.
		queryWrapperIn(queryWrapper, CheckPlan::getCid, cids).eq(CheckPlan::getCheckType, 2).eq(CheckPlan::getCheckFrom, 2)
				.eq(CheckPlan::getIsValid, true).eq(CheckPlan::getThirdOrgId, orgId).orderByDesc(CheckPlan::getCheckDateBegin);

		// A page of size 1 asks the database for only the first row of that order instead of
		// loading every plan the organization ran.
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

	/**
	 * Fetches list rows from the mapper, then enriches each row in place: optional harm-factor
	 * names, the over rate, a check type name, the rate as percentage text, and extra point counts
	 * from the risk evaluation query. When called from getCheckPlanPage, PageHelper pages only the
	 * first mapper call here, so the later lookups work on the rows of that one page.
	 */
	public List<CheckPlanList> getCheckPlanList(CheckPlanListParam param) {
		List<CheckPlanList> list = baseMapper.getCheckPlanList(param);
		Map<Long, String> checkIdsAndHarms = new HashMap<>();
		// 如果需要查询包含的危害因素
		if (param.getIfNeedHarms() != null && param.getIfNeedHarms()) {
			// 计划id
			List<Long> checkIds = list.stream().filter(Objects::nonNull).map(CheckPlanList::getId).distinct().collect(Collectors.toList());
			// 根据计划id。查询对应危害因素
			if (!CollectionUtils.isEmpty(checkIds)) {
				// One query covers all plan ids in the list, and each returned row carries a plan
				// id and its harms text. toMap keeps the later row when two rows share a plan id.
				List<CheckPlanList> harms = baseMapper.getContactCheckHarmsByCheckIds(checkIds);
				Map<Long, String> collect = harms.stream().filter(Objects::nonNull).collect(Collectors.toMap(CheckPlanList::getId, CheckPlanList::getHarms, (k1, k2) -> k2));
				if (!CollectionUtils.isEmpty(collect)) {
					checkIdsAndHarms.putAll(collect);
				}
			}
		}

		// The over rate is computed here from the mapper's checkPoints and overPoints, before the
		// counts from the evaluation query below are added. It therefore reflects only the counts
		// the mapper returned.
		calculateCheckOverRate(list);
		List<Long> riskExposeEvaluateIds = new ArrayList<>();
		for (CheckPlanList item : list) {
			if (item == null) {
				continue;
			}

			if (item.getRiskExposeEvaluateId() != null) {
				riskExposeEvaluateIds.add(item.getRiskExposeEvaluateId());
			}

			// The first getThisEnumByValue call only guards against a type value the enum does not
			// know; such a row keeps no type name.
			if (item.getCheckType() != null && HcCheckTypeEnum.getThisEnumByValue(item.getCheckType()) != null) {
				item.setCheckTypeName(HcCheckTypeEnum.getThisEnumByValue(item.getCheckType()).getName());
			}

			if (item.getRate() != null) {
				// rate arrives as a fraction in text. It is scaled by 100 and formatted without
				// grouping or trailing zeros, so "0.125" gives 12.5 and the text "12.5%", and
				// "0.5" gives "50%". Text that is not a number makes parseDouble throw, and the
				// whole list call fails.
				DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
				String rate = item.getRate();
				rate = decimalFormat.format(Double.parseDouble(rate) * 100);
				item.setRate(rate + "%");
			}

			// When the harms map has entries, a plan with no entry gets harms set to null,
			// replacing whatever the mapper returned. The map is only filled when ifNeedHarms is
			// true, so otherwise the mapper's value is kept.
			if (item.getId() != null && !CollectionUtils.isEmpty(checkIdsAndHarms)) {
				//危害因素名称
				String s = checkIdsAndHarms.get(item.getId());
				item.setHarms(s);
			}
		}

		// The map's key comes from getCheckId but is looked up with getRiskExposeEvaluateId, so
		// the mapper's rows carry the evaluation id in their checkId field; on duplicates the
		// first row wins. Its checkPoint and overPoint are added to the plan's own counts, with a
		// null plan count taken as 0: 10 plan points plus 4 give 14.
		if (CollectionUtils.isNotEmpty(riskExposeEvaluateIds)) {
			Map<Long, CheckOverPoint> collect = baseMapper.getFangSheCountByRiskExposeEvaluateIds(riskExposeEvaluateIds).stream().filter(Objects::nonNull).collect(Collectors.toMap(CheckOverPoint::getCheckId, Function.identity(), (o1, o2) -> o1));

			for (CheckPlanList item : list) {
				if (item != null && item.getRiskExposeEvaluateId() != null && collect.get(item.getRiskExposeEvaluateId()) != null) {
					CheckOverPoint checkOverPoint = collect.get(item.getRiskExposeEvaluateId());

					item.setCheckPoints((item.getCheckPoints() == null ? 0 : item.getCheckPoints()) + checkOverPoint.getCheckPoint());
					item.setOverPoints((item.getOverPoints() == null ? 0 : item.getOverPoints()) + checkOverPoint.getOverPoint());
				}
			}
		}

		return list;
	}

	/**
	 * Pages getCheckPlanList for a jqGrid request. The optional empty-result filter is first
	 * turned into a list of plan ids, and an empty id list returns an empty PageInfo at once,
	 * because no plan can match. count tells PageHelper whether to also run the total count query;
	 * countProjectNum relies on that total.
	 */
	public PageInfo<CheckPlanList> getCheckPlanPage(JqGridParam jparam, CheckPlanListParam param, Boolean count) {

		// 通过"查询包含未填写结果检测项目的检测计划"来搜索
		if (param.getHasEemptyResult() != null && param.getHasEemptyResult().equals(true)) {
			List<Long> checkIds = resultService.queryHaveEmptyResultCheckIds();
			if (checkIds == null || checkIds.isEmpty()) {
				return new PageInfo<>();
			}
			param.setCheckIds(checkIds);
		}

		// 开启分页
		PageHelper.startPage(jparam.getPage(), jparam.getRows(), count);

		// 设置排序
		setSortColumn(jparam, param);

		// The paging started above binds to the next MyBatis query on this thread, which is the
		// first mapper call in getCheckPlanList. setSortColumn runs no query, so it can sit
		// between the two without taking the page.
		List<CheckPlanList> list = getCheckPlanList(param);

		// PageInfo reads the total and page numbers from the paged list that PageHelper returned.
		return new PageInfo<>(list);
	}

	/**
	 * Uses the same empty-result pre-filter as getCheckPlanPage. It returns null when no plan has
	 * empty results, and otherwise the single plan id the mapper finds for the search.
	 */
	public Long getCheckPlanIdBySearch(CheckPlanListParam param) {
		if (param.getHasEemptyResult() != null && param.getHasEemptyResult().equals(true)) {
			List<Long> checkIds = resultService.queryHaveEmptyResultCheckIds();
			if (checkIds == null || checkIds.isEmpty()) {
				return null;
			}
			param.setCheckIds(checkIds);
		}

		return baseMapper.getCheckPlanIdBySearch(param);
	}

	/**
	 * Needs at least a cid or a non-empty cids list. Without either it returns an empty list
	 * instead of querying every company.
	 */
	public List<CheckPlan> getLastCheckPlanInfo(CheckPlanListParam param) {
		if (param == null || (param.getCid() == null && CollectionUtils.isEmpty(param.getCids()))) {
			return Collections.emptyList();
		}
		return baseMapper.getLastCheckPlanInfo(param);
	}

	/**
	 * Turns the jqGrid sort column and direction into one of the sort-type fields on the list
	 * parameter. sord defaults to "asc" when blank and is otherwise passed through unchanged. A
	 * null or unlisted sidx sets no field. For example, sidx "overRate" with sord "desc" sets
	 * overRateSortType to "desc" and leaves every other sort field as it was.
	 */
	private void setSortColumn(JqGridParam jparam, CheckPlanListParam param) {
		String sord = jparam.getSord();
		if (sord == null || sord.isEmpty()) {
			sord = "asc";
		}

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

	/**
	 * A null or empty industry list gives 0 without calling the mapper.
	 */
	public Integer countComNumByYearByIndustryByArea(Long areaId, Byte areaLevel, List<Long> industryIds, LocalDateTime start, LocalDateTime end, Byte ownLevel) {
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

	/**
	 * Never returns null: a missing id yields a new, empty CheckPlan. For a found plan, the
	 * third-party organization name is looked up separately by thirdOrgId and set on the result.
	 */
	public CheckPlan getDetailById(Long id) {
		CheckPlan hc = getById(id);

		// 设置第三方机构名称
		if (hc != null && hc.getThirdOrgId() != null) {
			hc.setThirdOrgName(baseMapper.getOrgName(hc.getThirdOrgId()));
		}

		if (hc == null) {
			return new CheckPlan();
		}
		return hc;
	}

	/**
	 * Sends a plan back by changing its report status and audit fields, then removes the plan's
	 * risk evaluation data through the evaluation service. Both steps share this transaction, so a
	 * runtime failure in the delete also rolls back the status change.
	 */
	@Transactional(readOnly = false)
	public void reback(Long id, Long updateBy) {
		// 打回
		LambdaUpdateWrapper<CheckPlan> wrapper = new LambdaUpdateWrapper<>();
		wrapper.eq(CheckPlan::getId, id).set(CheckPlan::getReportStatus, 3).set(CheckPlan::getUpdateBy, updateBy)
				.set(CheckPlan::getUpdateDate, new Date());
		this.update(wrapper);

		// 按计划id处理风险辨识评估数据
		riskExposeEvaluateService.deleteByCheckId(id);
	}

	/**
	 * Counts plans for one company from the mapper's per-plan rows; parseCheckPlanResultCountMdoel
	 * derives the total and the figures for the given year.
	 */
	public CheckPlanResultCountMdoel belriliaCount(Integer year, Long cid) {
		List<CountInfoModel> infos = baseMapper.countBelriliaInfo(cid);
		return parseCheckPlanResultCountMdoel(infos, year);
	}

	/**
	 * All three counts start at 0, so empty input gives zeros rather than nulls. Rows can repeat a
	 * plan id, so the plan counts use sets, while overs are summed row by row for rows in the
	 * given year. For year 2023 with rows (A,2023,2), (A,2023,1) and (B,2022,5): totalChecks is 2,
	 * yearChecks is 1 and yearFails is 3.
	 */
	private CheckPlanResultCountMdoel parseCheckPlanResultCountMdoel(List<CountInfoModel> infos, int year) {
		CheckPlanResultCountMdoel model = new CheckPlanResultCountMdoel();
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
			// year and overs are unboxed into int, so a row with a null year or null overs throws
			// NullPointerException. A null year argument fails the same way where callers pass
			// their Integer in.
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

	/**
	 * Soft delete: the row stays, isValid becomes false, and the user and time are recorded.
	 * Queries in this service that filter on isValid true then skip the row.
	 */
	public void deleteById(Long id, Long userId) {
		LambdaUpdateWrapper<CheckPlan> updateWrapper = Wrappers.lambdaUpdate();
		updateWrapper.eq(BaseEntity::getId, id).set(BaseEntity::getUpdateBy, userId).set(BaseEntity::getUpdateDate, LocalDateTime.now()).set(BaseEntity::getIsValid, false);
		this.update(updateWrapper);
	}

	/**
	 * Builds a new plan in memory with a fresh snowflake id, the valid flag, reportStatus 1 and
	 * audit fields. Nothing is written, so the caller must save it. The checkType argument is
	 * stored as checkPlanType and from is stored as checkFrom.
	 */
	@Transactional(readOnly = false)
	public CheckPlan getNotValidHcCheckThirdOrgPlan(Long cid, Long createBy, Integer checkType, Integer from) {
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

	/**
	 * getOne with a wrapper throws when more than one valid row matches, so at most one valid plan
	 * per evaluateId is expected. No match returns null.
	 */
	public CheckPlan getByEvaluateId(Long evaluateId) {
		LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
		queryWrapper.eq(BaseEntity::getIsValid, true).eq(CheckPlan::getEvaluateId, evaluateId);
		return getOne(queryWrapper);
	}

	/**
	 * Marks every plan with this evaluateId invalid, including plans that are already invalid.
	 * Unlike deleteById, the audit fields are left unchanged.
	 */
	public void deleteByEvaluateId(Long evaluateId) {
		LambdaUpdateWrapper<CheckPlan> updateWrapper = Wrappers.lambdaUpdate();
		updateWrapper.eq(CheckPlan::getEvaluateId, evaluateId).set(BaseEntity::getIsValid, false);
		this.update(updateWrapper);
	}

	/**
	 * Finds valid plans of a company whose period overlaps an interval: the plan must end after
	 * endDateMin and begin before startDateMax, and both comparisons are strict. With endDateMin 1
	 * March and startDateMax 31 March, a plan from 20 February to 5 March matches, but a plan
	 * ending exactly on 1 March does not. The most recently updated plans come first.
	 */
	public List<CheckPlan> getByStartDateAndEndDateRange(Long cid, LocalDateTime endDateMin, LocalDateTime startDateMax) {
		LambdaQueryWrapper<CheckPlan> wrapper = Wrappers.lambdaQuery();
		wrapper.eq(CheckPlan::getIsValid, true).eq(CheckPlan::getCid, cid)
				.gt(CheckPlan::getCheckDateEnd, endDateMin)
				.lt(CheckPlan::getCheckDateBegin, startDateMax)
				.orderByDesc(BaseEntity::getUpdateDate);
		return list(wrapper);
	}

    /**
     * Returns the reportStatus 2 plan with the latest begin date among valid plans ending strictly
     * before endDateMax, with updateDate breaking ties, or null if none. All matching rows are
     * loaded and the first is taken.
     */
    public CheckPlan getLatestByEndDateMin(Long cid, LocalDateTime endDateMax) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getCid, cid)
                .eq(CheckPlan::getReportStatus, 2)
                .lt(CheckPlan::getCheckDateEnd, endDateMax)
                .orderByDesc(CheckPlan::getCheckDateBegin,CheckPlan::getUpdateDate);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the most recently updated valid plan of the company with reportStatus 2 and
     * checkType 2, or null. Ordering is by updateDate, not by check dates.
     */
    public CheckPlan getLatestOccHazardFac(Long cid) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getCid, cid)
                .eq(CheckPlan::getReportStatus, 2)
                .eq(CheckPlan::getCheckType,2)
                .orderByDesc(CheckPlan::getUpdateDate);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Like getLatestByEndDateMin but restricted to the given check types. A null or empty type
     * list returns null before any query, and there is no updateDate tie-break.
     */
    public CheckPlan getLatestByEndDateMinAndType(Long cid, LocalDateTime endDateMax, List<Long> checkTypes){
        if(checkTypes==null||checkTypes.isEmpty()){
            return null;
        }
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getCid, cid)
                .in(CheckPlan::getCheckType,checkTypes)
                .eq(CheckPlan::getReportStatus, 2)
                .lt(CheckPlan::getCheckDateEnd, endDateMax)
                .orderByDesc(CheckPlan::getCheckDateBegin);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Builds a map from plan id to target standard id from the mapper's rows. A repeated plan id
     * keeps the last row's value, and a null standard id is stored as null.
     */
    public Map<Long, Long> getCheckIdToStandardId() {
        Map<Long, Long> checkIdToStandardId = new HashMap<>();
        List<CheckPlan> checkPlanList =  baseMapper.getCheckIdToStandardId();
        for(CheckPlan checkPlan:checkPlanList){
            checkIdToStandardId.put(checkPlan.getId(), checkPlan.getTargetStandardId());
        }
        return checkIdToStandardId;
    }

    public List<Long> getCidList(Long areaId, Byte areaLevel, LocalDateTime checkStart, LocalDateTime checkEnd) {
        return baseMapper.getCidList(areaId,areaLevel,checkStart,checkEnd);
    }

    @Override
    public List<Long> getUnCheckedOverPoint(List<Long> cidList) {
        return baseMapper.getUnCheckedOverPoint(cidList);
    }

    /**
     * An empty array returns an empty map at once, while a null array is passed on to the mapper
     * unchanged. Each mapper row gives one organization's check count, and a repeated organization
     * keeps the last count.
     */
    public Map<Long, Integer> countGroupByOrg(Long[] companyOrgIds,Integer year,Long areaId,Byte areaLevel) {
        if(companyOrgIds!=null&&companyOrgIds.length==0){
            return new HashMap<>();
        }
        Map<Long, Integer> countMap = new HashMap<>();
        List<OrgCheckNumModel> orgCheckNumModels = baseMapper.countGroupByOrg(companyOrgIds,year,areaId,areaLevel);
        for(OrgCheckNumModel model:orgCheckNumModels){
            countMap.put(model.getOrgId(), model.getCheckNum());
        }
        return countMap;
    }

    /**
     * Counts plans with checkType 2 and status 2 in an area by reusing getCheckPlanPage with
     * counting switched on. Page 1 with 10 rows only satisfies the pager; the returned figure is
     * the total across all pages.
     */
    public Integer countProjectNum(Integer year,Long areaId,Byte areaLevel,Byte ownLevel) {
        JqGridParam jqGridParam = new JqGridParam();
        jqGridParam.setPage(1);
        jqGridParam.setRows(10);
        CheckPlanListParam param = new CheckPlanListParam();
        param.setCheckTypes(Arrays.asList(2));
        param.setStatus(Arrays.asList(2));
        param.setAreaId(areaId);
        param.setAreaLevel(areaLevel);
        param.setOwnLevel(ownLevel);
        if(year!=null){
            try {
                // The year becomes a half-open window from 1 January of that year to 1 January of
                // the next. year + 1 is added as numbers before the string join, so 2023 yields
                // "2024-01-01 00:00:00". If parsing fails, the stack trace is printed and both
                // dates stay unset; a null year also leaves them unset.
                param.setCheckDateBegin(DateUtils.parseDate(year + "-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                param.setCheckDateEnd(DateUtils.parseDate(year + 1 + "-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        PageInfo<CheckPlanList> listPageInfo = getCheckPlanPage(jqGridParam, param, true);
        // The long total from PageInfo is narrowed to int here.
        int projectNum = (int) listPageInfo.getTotal();
        logger.info("定期检测项目数:" + projectNum);
        return projectNum;
    }

    public Long[] getOrgIdByArea(Long areaId, Byte areaLevel, Byte type) {
        List<Long> checkIdList =baseMapper.getOrgIdByArea(areaId,areaLevel,type);
        return checkIdList.toArray(new Long[checkIdList.size()]);
    }

    public List<Long> getOrgIdListByaArea(Long areaId, Byte areaLevel) {
        return baseMapper.getOrgIdListByArea(areaId,areaLevel);
    }

    /**
     * An empty deptIds list means nothing can match, so it returns an empty page without querying;
     * a null list leaves department filtering off. Otherwise the ids are turned into the
     * queryDeptIds pattern before the paged mapper call.
     */
    public PageInfo<ComCheckPlanListVo> comQueryList(ComCheckQueryModel queryModel,JqGridParam jqGridParam) {
        if(queryModel.getDeptIds()!=null&&queryModel.getDeptIds().isEmpty()){
            return new PageInfo(Collections.emptyList());
        }
        setQueryDeptIds(queryModel);
        // startPage has to come directly before the mapper call, because it pages the next query
        // run on this thread.
        PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows());
        List<ComCheckPlanListVo> planListVos =baseMapper.comQueryList(queryModel);
        return new PageInfo<>(planListVos);
    }

    /**
     * Builds a pattern of comma-wrapped ids joined by "|". Each id appends ",id,|" and the final
     * "|" is cut off, so [5, 7] becomes ",5,|,7,". A null list returns early, and comQueryList
     * already returns for an empty list, so substring never runs on an empty builder.
     */
    private void setQueryDeptIds(ComCheckQueryModel queryModel) {
        if(queryModel.getDeptIds()==null){
            return;
        }
        StringBuilder str = new StringBuilder();
        for (Long dept:queryModel.getDeptIds()){
            str.append(",");
            str.append(dept);
            str.append(",");
            str.append("|");
        }

        queryModel.setQueryDeptIds(str.substring(0, str.length() - 1));
    }

    /**
     * Sets the plan's report status to 4 through a mapper call; this method does no other work on
     * the plan or its results.
     */
    public void removeCheckReport(Long checkId) {
        baseMapper.updateReportStatus(checkId,4);
    }

    public void updateRelevanceStatus(Long checkId, Integer relevanceStatus) {
        baseMapper.updateRelevanceStatus(checkId,relevanceStatus);
    }

    /**
     * Writes overRate as a percentage with two decimals: 3 over points out of 8 check points give
     * "37.50%". Plans with null or zero check points, or null over points, keep their existing
     * overRate, which also avoids dividing by zero.
     */
    private void calculateCheckOverRate(List<CheckPlanList> checkPlanList) {
        for(CheckPlanList checkPlan:checkPlanList){
            if(checkPlan.getCheckPoints()!=null&&checkPlan.getCheckPoints()>0&&checkPlan.getOverPoints()!=null){
                checkPlan.setOverRate(String.format("%.2f",checkPlan.getOverPoints()*100.0/checkPlan.getCheckPoints())+"%");
            }
        }
    }

    public List<Doc4CheckFile> getDoc4CheckFiles(Long cid,Integer year){
        return baseMapper.getDoc4CheckFiles(cid,year);
    }

    public List<Long> getTpCompanyIdsFromHcCheck(Long cid, int year) {
        return baseMapper.getTpCompanyIdsFromHcCheck(cid,year);
    }

    /**
     * Builds one row per department with per-month totals. The mapper's month rows for the company
     * and year are grouped with groupByDept. Each row's checkPoint and overPoint are then added
     * into the month list returned by getMonthN on the row object, where N is the row's
     * checkMonth. Departments come out of a HashMap, so row order is not fixed.
     */
    public PageInfo<HcCheckPlanCountDailyPageVo> getHcCheckPlanCountDailyPage(JqGridParam jparam,
        HcCheckPlanCountDailyPageParamVo hcCheckPlanCountDailyPageParamVo) {
        List<CheckPointMonthCountBo> checkPointMonthCountBos =
            queryCheckPointMonthCountBoByYear(hcCheckPlanCountDailyPageParamVo.getCid(),
                hcCheckPlanCountDailyPageParamVo.getYear());
        Map<Long, List<CheckPointMonthCountBo>> listMap =
            groupByDept(checkPointMonthCountBos, hcCheckPlanCountDailyPageParamVo.getOrgIds());
        List<HcCheckPlanCountDailyPageVo> hcCheckPlanCountDailyPageVos = new ArrayList<>();
        for (Map.Entry<Long, List<CheckPointMonthCountBo>> longListEntry : listMap.entrySet()) {
            HcCheckPlanCountDailyPageVo hcCheckPlanCountDailyPageVo = new HcCheckPlanCountDailyPageVo();
            hcCheckPlanCountDailyPageVos.add(hcCheckPlanCountDailyPageVo);
            hcCheckPlanCountDailyPageVo.setCheckOrgId(longListEntry.getKey());
            List<CheckPointMonthCountBo> checkPointMonthCountBosLoop = longListEntry.getValue();
            for (CheckPointMonthCountBo checkPointMonthCountBoLoop : checkPointMonthCountBosLoop) {

                // Null point counts count as 0. The rate is failed divided by total, rounded to
                // four decimals, and 0 when total is 0; for example, 1 failed out of 3 gives
                // 0.3333.
                HcCheckPlanCountMonthVo hcCheckPlanCountMonthVo = new HcCheckPlanCountMonthVo();
                hcCheckPlanCountMonthVo.setTotal(
                    checkPointMonthCountBoLoop.getCheckPoint() == null ? 0 : checkPointMonthCountBoLoop.getCheckPoint());
                hcCheckPlanCountMonthVo.setFailed(checkPointMonthCountBoLoop.getOverPoint() == null ? 0 : checkPointMonthCountBoLoop.getOverPoint());
                if (hcCheckPlanCountMonthVo.getTotal() == 0) {
                    hcCheckPlanCountMonthVo.setRate(0.00d);
                } else {
                    hcCheckPlanCountMonthVo
                        .setRate((double) hcCheckPlanCountMonthVo.getFailed() / (double) hcCheckPlanCountMonthVo.getTotal());
                    hcCheckPlanCountMonthVo.setRate(Math.round(hcCheckPlanCountMonthVo.getRate() * 10000.0) / 10000.0);
                }
                Integer month = checkPointMonthCountBoLoop.getCheckMonth();
                if (month != null) {
                    try {
                        // The month getter is found by name, so checkMonth must be a number for
                        // which getMonthN exists and returns a mutable, non-null list. Any other
                        // value throws, and the exception is rethrown as a RuntimeException that
                        // ends the whole call.
                        Method method = hcCheckPlanCountDailyPageVo.getClass().getMethod("getMonth" + month);
                        List<HcCheckPlanCountMonthVo> hcCheckPlanCountMonthVoList =
                            (List<HcCheckPlanCountMonthVo>) method.invoke(hcCheckPlanCountDailyPageVo);
                        // Each month list holds at most one element. The first row for a month is
                        // added, and later rows for the same month and department are summed into
                        // it with the rate recomputed from the sums: 2/10 followed by 1/5 becomes
                        // 3/15, a rate of 0.2.
                        if (hcCheckPlanCountMonthVoList.isEmpty()) {
                            hcCheckPlanCountMonthVoList.add(hcCheckPlanCountMonthVo);
                        } else {
                            HcCheckPlanCountMonthVo hcCheckPlanCountMonthVoLoop = hcCheckPlanCountMonthVoList.get(0);
                            hcCheckPlanCountMonthVoLoop.setTotal(
                                hcCheckPlanCountMonthVoLoop.getTotal() + hcCheckPlanCountMonthVo.getTotal());
                            hcCheckPlanCountMonthVoLoop.setFailed(
                                hcCheckPlanCountMonthVoLoop.getFailed() + hcCheckPlanCountMonthVo.getFailed());
                            if (hcCheckPlanCountMonthVoLoop.getTotal() == 0) {
                                hcCheckPlanCountMonthVoLoop.setRate(0.00d);
                            } else {
                                hcCheckPlanCountMonthVoLoop.setRate(
                                    (double) hcCheckPlanCountMonthVoLoop.getFailed() / (double) hcCheckPlanCountMonthVoLoop.getTotal());
                                hcCheckPlanCountMonthVoLoop
                                    .setRate(Math.round(hcCheckPlanCountMonthVoLoop.getRate() * 10000.0) / 10000.0);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error("反射获取方法异常::::", e);
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        // PageUtil builds the page numbers from the full row list and the requested page settings;
        // the page's list is then set to all built rows.
        PageInfo<HcCheckPlanCountDailyPageVo> pageInfo = PageUtil.getPageInfo(hcCheckPlanCountDailyPageVos, jparam.getPage(), jparam.getRows());
        pageInfo.setList(hcCheckPlanCountDailyPageVos);
        return pageInfo;
    }

    public HcCheckPlanCountVo getHcCheckPlanCompletedCountByYearAndType(Integer year,Long cid,Long checkType){
        return baseMapper.getHcCheckPlanCompletedCountByYearAndType(year,cid,checkType);
    }

    public Integer getLatestCheckYear(Long cid) {
        return baseMapper.getLatestCheckYear(cid);
    }

    public LocalDateTime getLatestCheckDate(Long cid) {
        return baseMapper.getLatestCheckDate(cid);
    }

    public LocalDateTime getFirstCheckDateByYear(Long cid, Integer year) {
        return baseMapper.getFirstCheckDateByYear(cid,year);
    }

    /**
     * Labels each plan with its work name followed by its begin date in parentheses, for example
     * "Plant A(2023-05-01)". A missing part is left out, so a plan with neither part gets an empty
     * string. One StringBuilder is reused and cleared after each plan.
     */
    public Map<Long, String> getWorkNameByIds(List<Long> planIds) {
        List<CheckPlan> checkPlans = getByIds(planIds);
        StringBuilder stringBuilder = new StringBuilder();
        Map<Long, String> workNameMap = new HashMap<>();
        for(CheckPlan checkPlan:checkPlans){
            if(checkPlan.getCheckWorkName()!=null){
                stringBuilder.append(checkPlan.getCheckWorkName());
            }
            if(checkPlan.getCheckDateBegin() != null){
                stringBuilder.append("(");
                stringBuilder.append(DateUtils.formatDate(checkPlan.getCheckDateBegin(), "yyyy-MM-dd"));
                stringBuilder.append(")");
            }
            workNameMap.put(checkPlan.getId(), stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());
        }
        return workNameMap;
    }

    /**
     * Plan ids that getByIds does not return are simply absent from the map.
     */
    public Map<Long, CheckPlan> getMapByIds(List<Long> planIds) {
        List<CheckPlan> checkPlans = getByIds(planIds);
        Map<Long, CheckPlan> planMap = new HashMap<>();
        for(CheckPlan checkPlan:checkPlans){
            planMap.put(checkPlan.getId(), checkPlan);
        }
        return planMap;
    }

    /**
     * 获取最近一年的检测的cid
     */
    public List<Long> getCidLatestYear()   {
        // Uses a rolling window that ends now: called on 15 March 2024, it covers 15 March 2023 to
        // 15 March 2024.
        LocalDateTime now = LocalDateTime.now();
        return getCidList(0l,null,now.plusYears(-1),now);
    }

    public Integer countCheck(CountParamModel countParamModel) {
        return baseMapper.countCheck(countParamModel);
    }

    public List<Long> getReformIds(CountParamModel countParamModel) {
        return baseMapper.getReformIds(countParamModel);
    }

    /**
     * Runs the mapper query once each for the values 1, 2 and 3 and concatenates the results in
     * that order, so a row returned by more than one run appears more than once.
     */
    @Override
    public List<CheckPlan> getAllNeedIdAndCheckId() {
        List<CheckPlan> checkIdList = new ArrayList<>();
        for (int i = 1; i <4 ; i++) {
            List<CheckPlan> oneList = baseMapper.getAllNeedIdAndCheckId(i);
            checkIdList.addAll(oneList);
        }
        return checkIdList;
    }

    public String getCheckPointMapFileIds(Long cid, String timeStart, String timeEnd) {
        return baseMapper.getCheckPointMapFileIds(cid,timeStart,timeEnd);
    }

    public String getCheckReportFileIds(Long cid, String timeStart, String timeEnd) {
        return baseMapper.getCheckReportFileIds(cid, timeStart, timeEnd);
    }

    @Override
    public List<Long> getThirdOrgId(Long cid, String timeStart, String timeEnd) {
        return baseMapper.getThirdOrgIds(cid, timeStart, timeEnd);
    }

    private List<CheckPointMonthCountBo> queryCheckPointMonthCountBoByYear(Long cid, Integer year) {
        return baseMapper.queryCheckPointMonthCountBoByYear(cid,year);
    }

    /**
     * 按部门分组统计信息，指定了部门时只按指定的部门分
     */
    private Map<Long, List<CheckPointMonthCountBo>> groupByDept(List<CheckPointMonthCountBo> checkPointMonthCountBos,
                                                                String deptIds) {
        // orgIds on each row is a comma-separated list of department ids. Without deptIds, every
        // department named by a matching row becomes a group; with deptIds, only those ids are
        // used. A row listing several departments goes into each of their groups: rows R1 "3,5"
        // and R2 "5" give department 3 [R1] and department 5 [R1, R2]. A requested department with
        // no rows gets no group.
        Map<Long, List<CheckPointMonthCountBo>> result = new HashMap<>();
        List<CheckPointMonthCountBo> rList = new LinkedList<>();
        List<Long> deptS = new ArrayList<>();
        for (CheckPointMonthCountBo checkPointMonthCountBo : checkPointMonthCountBos) {
            if (isDeptMatch(checkPointMonthCountBo.getOrgIds(), deptIds)) {
                rList.add(checkPointMonthCountBo);
                deptS.addAll(splitIds(checkPointMonthCountBo.getOrgIds()));
            }
        }
        if (deptIds != null && !deptIds.isEmpty()) {
            // The requested ids replace the ids collected from rows; rList already holds only rows
            // that share at least one requested id.
            deptS = splitIds(deptIds);
        }
        for (Long dept : deptS.stream().distinct().collect(Collectors.toList())) {
            for (CheckPointMonthCountBo checkPointMonthCountBo : rList) {
                if (isDeptMatch(checkPointMonthCountBo.getOrgIds(), dept + "")) {
                    List<CheckPointMonthCountBo> bos = result.computeIfAbsent(dept, k -> new ArrayList<>());
                    bos.add(checkPointMonthCountBo);
                }
            }
        }
        return result;
    }

    /**
     * Returns true when needIds is null or empty, when the two strings are equal, or when any
     * comma-separated token appears in both; "1,2" and "2,9" match on "2". Tokens are compared as
     * text, so " 2" with a leading space does not equal "2".
     */
    private boolean isDeptMatch(String ids, String needIds) {
        if (needIds == null || needIds.isEmpty()) {
            return true;
        }
        if (ids == null) {
            return false;
        }
        if (ids.equals(needIds)) {
            return true;
        }
        for (String needId : needIds.split(",")) {
            for (String id : ids.split(",")) {
                if (needId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses each comma-separated token as a Long, and a null or empty string gives an empty list.
     * Any token that is not a number, including the empty token in "1,,2", throws
     * NumberFormatException.
     */
    private List<Long> splitIds(String ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        String[] split = ids.split(",");
        List<Long> rlist = new ArrayList<>();
        for (String s : split) {
            rlist.add(Long.parseLong(s));
        }
        return rlist;
    }

    /**
     * A null factor list returns null rather than an empty list; an empty list is still passed on
     * to the mapper.
     */
    public List<Long> getCidListByFactorAndArea(Long areaId, Byte areaLevel, Integer checkYear, List<Long> harmFactorIds){
        if(harmFactorIds == null){
            return null;
        }
        return baseMapper.getCidListByFactorAndArea(areaId,areaLevel,checkYear,harmFactorIds);
    }

    /**
     * Matches on work number alone, with no validity filter, and returns the first row of the
     * unordered list, or null.
     */
    public CheckPlan getByWorkNo(String workNo) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckPlan::getCheckWorkNo,workNo);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the newest valid reportStatus 2 plan that the organization ran for the company,
     * ordered by begin date then update time, or null when there is none.
     */
    @Override
    public CheckPlan getLatestByOrgAndCom(Long orgId, Long cid) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckPlan::getThirdOrgId,orgId)
                .eq(CheckPlan::getCid, cid)
                .eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getReportStatus, 2)
                .orderByDesc(CheckPlan::getCheckDateBegin,CheckPlan::getUpdateDate);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }

    }

    @Override
    public List<Long> getCidByOrgId(Long orgId) {
        return baseMapper.getCidByOrgId(orgId);
    }

    /**
     * Keeps at most one CheckSelectItem per item id for the current plan. The first call for an id
     * creates the item; later calls for the same id do nothing. In riskDataDetailToCheckDataAll
     * the map is per plan, and its values become that plan's selected items.
     */
    private void addCheckItem(Map<Integer, CheckSelectItem> itemMap, Integer i, Long checkId, Long cid) {
        CheckSelectItem checkSelectItem = itemMap.get(i);
        if(checkSelectItem == null){
            checkSelectItem = new CheckSelectItem();
            checkSelectItem.setItemId(i);
            checkSelectItem.setCheckId(checkId);
            checkSelectItem.setCid(cid);
            itemMap.put(i, checkSelectItem);
        }
    }

    /**
     * Every result row of one measurement is created here with the same plan, company and
     * resultNo, which is what ties the rows together. Callers then set the targetId and the value.
     */
    private CheckResult getResultBaseInfo(Long checkId, Long cid, Long resultNo) {
        CheckResult checkResult = new CheckResult();
        checkResult.setCheckId(checkId);
        checkResult.setCid(cid);
        checkResult.setResultNo(resultNo);
        checkResult.setIsValid(true);
        return checkResult;
    }

    /**
     * 粉尘因子结果获取
     */
    private void getDustResultData(List<CheckResult> checkResultList, List<RiskExposeEvaluateData> datas, Long checkPlanId, Long cid, long resultNo) {
        // Turns one group of dust rows (same post, workshop, point and factor, as grouped in
        // riskDataDetailToCheckDataAll) into a single measurement under one resultNo. The shared
        // fields come from the first row only. Each row of the group then adds its own values,
        // using one set of target ids when its factor name contains "总尘" (total dust) and another
        // set otherwise. A null or empty group adds nothing.
        if (datas != null && datas.size() > 0) {

            RiskExposeEvaluateData risk = datas.get(0);
            CheckResult harmResult = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            harmResult.setCheckValue(risk.getFactorId());
            harmResult.setTargetId(12);

            CheckResult checkPoint = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            checkPoint.setCheckValue(risk.getCheckPoint());
            checkPoint.setTargetId(11);

            CheckResult work = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            work.setCheckValue(risk.getWorkName());
            work.setTargetId(129);

            CheckResult workshop = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            workshop.setCheckValue(risk.getWorkshop());
            workshop.setTargetId(128);

            CheckResult workNum = this.getResultBaseInfo(checkPlanId, cid, resultNo);
            workNum.setCheckValue(risk.getWorkNum() == null ? null : risk.getWorkNum().toString());
            workNum.setTargetId(130);

            checkResultList.add(checkPoint);
            checkResultList.add(work);
            checkResultList.add(workshop);
            checkResultList.add(workNum);
            checkResultList.add(harmResult);
            for (RiskExposeEvaluateData risk1 : datas) {
                if(risk1.getFactorName()!=null && risk1.getFactorName().contains("总尘")) {
                    // Each concentration value is copied into min and max with range type 1, so it
                    // is stored as a single-value range. The reduction factor row gets no range
                    // type.
                    if (StringUtils.isNotEmpty(risk1.getCtwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCtwa());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getCtwa());
                        data.setCheckValueMax(risk1.getCtwa());
                        data.setTargetId(13);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getCmac())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCmac());
                        data.setCheckValueMin(risk1.getCmac());
                        data.setCheckValueMax(risk1.getCmac());
                        data.setCheckValueRangeType(1);
                        data.setTargetId(14);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getExceedLimit())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getExceedLimit());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getExceedLimit());
                        data.setCheckValueMax(risk1.getExceedLimit());
                        data.setTargetId(16);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getPePcTwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getPePcTwa());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getPePcTwa());
                        data.setCheckValueMax(risk1.getPePcTwa());
                        data.setTargetId(15);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getReductionFactor())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getReductionFactor());
                        data.setTargetId(193);
                        checkResultList.add(data);
                    }
                    // The touch level maps the same way as in riskDataDetailToCheckDataAll: null
                    // gives 1, a stored 1 gives 3, and any other value gives 2.
                    Integer touchLevelValue = 1;
                    if (risk1.getCheckTouchLevel() != null) {
                        if (risk1.getCheckTouchLevel() == 1) {
                            touchLevelValue = 3;
                        } else {
                            touchLevelValue = 2;
                        }
                    }
                    CheckResult resultData = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                    resultData.setCheckValue(touchLevelValue.toString());
                    resultData.setTargetId(17);
                    checkResultList.add(resultData);
                }else{
                    if (StringUtils.isNotEmpty(risk1.getCtwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCtwa());
                        data.setCheckValueMin(risk1.getCtwa());
                        data.setCheckValueMax(risk1.getCtwa());
                        data.setCheckValueRangeType(1);
                        data.setTargetId(18);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getCmac())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getCmac());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getCmac());
                        data.setCheckValueMax(risk1.getCmac());
                        data.setTargetId(19);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getExceedLimit())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getExceedLimit());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getExceedLimit());
                        data.setCheckValueMax(risk1.getExceedLimit());
                        data.setTargetId(21);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getPePcTwa())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getPePcTwa());
                        data.setCheckValueRangeType(1);
                        data.setCheckValueMin(risk1.getPePcTwa());
                        data.setCheckValueMax(risk1.getPePcTwa());
                        data.setTargetId(20);
                        checkResultList.add(data);
                    }
                    if (StringUtils.isNotEmpty(risk1.getReductionFactor())) {
                        CheckResult data = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                        data.setCheckValue(risk1.getReductionFactor());
                        data.setTargetId(195);
                        checkResultList.add(data);
                    }
                    Integer touchLevelValue = 1;
                    if (risk1.getCheckTouchLevel() != null) {
                        if (risk1.getCheckTouchLevel() == 1) {
                            touchLevelValue = 3;
                        } else {
                            touchLevelValue = 2;
                        }
                    }
                    CheckResult resultData = this.getResultBaseInfo(checkPlanId, cid, resultNo);
                    resultData.setCheckValue(touchLevelValue.toString());
                    resultData.setTargetId(22);
                    checkResultList.add(resultData);
                }
            }
        }
    }

    /**
     * 生物因子结果获取
     */
    private void getBiologyResultData(List<CheckResult> checkResultList, RiskExposeEvaluateData risk, Long checkId, Long cid, long resultNo) {
        // Adds one result row per non-empty measure, each a single value copied to min and max
        // with range type 1; empty measures add no row.
        if (StringUtils.isNotEmpty(risk.getCtwa())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCtwa());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCtwa());
            data.setCheckValueMax(risk.getCtwa());
            data.setTargetId(101);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCstel())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCstel());
            data.setCheckValueMin(risk.getCstel());
            data.setCheckValueMax(risk.getCstel());
            data.setCheckValueRangeType(1);
            data.setTargetId(102);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCste())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCste());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCste());
            data.setCheckValueMax(risk.getCste());
            data.setTargetId(103);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCmac())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCmac());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCmac());
            data.setCheckValueMax(risk.getCmac());
            data.setTargetId(99);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCme())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCme());
            data.setCheckValueMin(risk.getCme());
            data.setCheckValueMax(risk.getCme());
            data.setCheckValueRangeType(1);
            data.setTargetId(100);
            checkResultList.add(data);
        }
    }

    /**
     * 化学因子结果获取
     */
    private void getChemistryResultData(List<CheckResult> checkResultList, RiskExposeEvaluateData risk, Long checkId, Long cid, Long resultNo) {
        // Follows the same pattern as getBiologyResultData for the chemical measures, plus the
        // reduction factor, which is stored as plain text without a range type.
        if (StringUtils.isNotEmpty(risk.getCtwa())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCtwa());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCtwa());
            data.setCheckValueMax(risk.getCtwa());
            data.setTargetId(3);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCstel())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCstel());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCstel());
            data.setCheckValueMax(risk.getCstel());
            data.setTargetId(4);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCste())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCste());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCste());
            data.setCheckValueMax(risk.getCste());
            data.setTargetId(7);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCmac())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCmac());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCmac());
            data.setCheckValueMax(risk.getCmac());
            data.setTargetId(5);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getCme())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getCme());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getCme());
            data.setCheckValueMax(risk.getCme());
            data.setTargetId(6);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getPePcTwa())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getPePcTwa());
            data.setCheckValueRangeType(1);
            data.setCheckValueMin(risk.getPePcTwa());
            data.setCheckValueMax(risk.getPePcTwa());
            data.setTargetId(8);
            checkResultList.add(data);
        }

        if (StringUtils.isNotEmpty(risk.getExceedLimit())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getExceedLimit());
            data.setCheckValueMin(risk.getExceedLimit());
            data.setCheckValueMax(risk.getExceedLimit());
            data.setCheckValueRangeType(1);
            data.setTargetId(9);
            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(risk.getReductionFactor())) {
            CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(risk.getReductionFactor());
            data.setTargetId(192);
            checkResultList.add(data);
        }
    }

    /**
     * 自动暴露风险转检测数据(清除以前由风险暴露转入且未被修改的检测数据,重新转换)
     */
    @Override
    @Transactional
    public List<CheckPlan> autoAddAllRiskToCheck(List<Long> idList) {
        logger.info("暴露风险转检测数据,开始同步....");
        long start = System.currentTimeMillis();
        //1.获得需要备份的检测信息(之前自动生成且未被修改的检测信息)
        Map<Long, Long> backRiskNoUpdateCheckMap = new HashMap<>();
        // Plans previously made from risk evaluations and not edited since are collected for the
        // given ids. Their map from evaluation id to plan id lets riskToCheck give a rebuilt plan
        // the id its removed predecessor had.
        List<CheckPlan> backRiskNoUpdateCheckList = baseMapper.getBackRiskNoUpdateCheck(idList);
        //2.清除相关联的检测信息
        if (CollectionUtils.isNotEmpty(backRiskNoUpdateCheckList)) {
            // If two such plans share an evaluation id, the later plan's id is kept.
            backRiskNoUpdateCheckMap = backRiskNoUpdateCheckList.stream().collect(Collectors.toMap(CheckPlan::getRiskExposeEvaluateId, BaseEntity::getId, (v1, v2) -> v2));
            // The old plans and everything keyed by their ids (selected items, results, over
            // points and check factors) are removed before rebuilding, so the rebuilt rows are not
            // added on top of the old ones.
            List<Long> checkIdBackList = backRiskNoUpdateCheckList.stream()
                    .map(BaseEntity::getId)
                    .collect(Collectors.toList());
            //清除检测数据
            baseMapper.deleteBatchIds(checkIdBackList);
            //清除检测选中数据
            LambdaQueryWrapper<CheckSelectItem> itemWrapper = new LambdaQueryWrapper<>();
            itemWrapper.in(CheckSelectItem::getCheckId, checkIdBackList);
            checkSelectItemService.remove(itemWrapper);
            //清除检测详情数据
            LambdaQueryWrapper<CheckResult> resultWrapper = new LambdaQueryWrapper<>();
            resultWrapper.in(CheckResult::getCheckId, checkIdBackList);
            checkResultService.remove(resultWrapper);
            //清除超限点信息表数据
            LambdaQueryWrapper<CheckOverPoint> CheckOverPointWrapper = new LambdaQueryWrapper<>();
            CheckOverPointWrapper.in(CheckOverPoint::getCheckId, checkIdBackList);
            checkOverPointService.remove(CheckOverPointWrapper);
            //清除汇总信息数据
            LambdaQueryWrapper<CheckFactor> checkFactorWrapper = new LambdaQueryWrapper<>();
            checkFactorWrapper.in(CheckFactor::getCheckId, checkIdBackList);
            checkFactorService.remove(checkFactorWrapper);
        }
        //3.查询需要添加检测信息的所有未被检测转入的风险暴露评估数据
        List<Long> riskIdList = baseMapper.getAllRiskByNoChecked(idList);
        // Returning here still keeps the removals above, which commit with this transaction.
        if (CollectionUtils.isEmpty(riskIdList)) {
            return Collections.emptyList();
        }
        //检测因子分类映射
        Map<Long, String> typeMap = factorService.doGetAllIdAndTypeMap();
        // typeMap maps a harm factor id to its type name, which picks the conversion branch for
        // each evaluation row; ids missing from it are looked up one at a time during the
        // conversion.
        List<CheckPlan> checkPlanList = new ArrayList<>();
        ArrayList<CheckResult> checkResultList = new ArrayList<>();
        ArrayList<CheckSelectItem> checkSelectItemList = new ArrayList<>();

        //根据评估数据生成检测数据
        List<RiskExposeEvaluate> riskExposeEvaluateList = riskExposeEvaluateService.getInfoList(riskIdList);

        //获得风险列表的所有数据
        List<RiskExposeEvaluateData> riskExposeEvaluateDataList = evaluateDataService.lambdaQuery()
                .in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskIdList)
                .eq(BaseEntity::getIsValid, true)
                .list();
        Map<Long, List<RiskExposeEvaluateData>> riskIdToDataMap = new HashMap<>();
        // Only valid data rows are grouped by evaluation id. An evaluation with no valid rows has
        // no entry, so the lookup below gives it an empty list.
        if (CollectionUtils.isNotEmpty(riskExposeEvaluateDataList)) {
            riskIdToDataMap =
                    riskExposeEvaluateDataList.parallelStream()
                            .filter(Objects::nonNull).collect(Collectors.groupingBy(RiskExposeEvaluateData::getRiskExposeEvaluateId));
        }
        //风险评估数据转检测数据
        for (RiskExposeEvaluate riskExposeEvaluate : riskExposeEvaluateList) {
            // riskToCheck assigns ids immediately, so results can be keyed by plan id both before
            // and after the batch insert.
            CheckPlan checkPlan = riskToCheck(riskExposeEvaluate, backRiskNoUpdateCheckMap);
            checkPlanList.add(checkPlan);
        }

        //4.批量添加检测信息
        this.saveBatch(checkPlanList);
        // The plans are already inserted at this point. Their results and selected items are built
        // and saved next, all inside this one transaction.
        List<Long> checkIdList = checkPlanList.parallelStream().map(BaseEntity::getId).collect(Collectors.toList());

        //riskData转checkData
        for (CheckPlan newCheck : checkPlanList) {
            // Evaluations with no valid data rows get an empty list and produce a plan with no
            // results and no selected items.
            riskDataDetailToCheckDataAll(newCheck.getId(), newCheck.getCid(), typeMap,
                    riskIdToDataMap.getOrDefault(newCheck.getRiskExposeEvaluateId(), new ArrayList<>()),
                    checkResultList, checkSelectItemList);
        }

        // All result rows for all new plans go to the result service in one call, together with
        // the new plan ids.
        resultService.getFetchResults(checkIdList, checkResultList);

        //选中的预设项信息
        checkSelectItemService.saveBatch(checkSelectItemList);
        // The company list repeats a cid once per plan; it drives the factor and result statistics
        // that follow.
        List<Long> collect = checkPlanList.parallelStream()
                .filter(Objects::nonNull)
                .map(CheckPlan::getCid)
                .collect(Collectors.toList());
        //进行风险数据统计
        checkFactorService.startStatistic(collect);
        //进行检测结果统计
        resultService.statisticAll(collect);
        long end = System.currentTimeMillis();
        // Elapsed time is logged in whole seconds, so a run shorter than one second logs 0s.
        this.logger.info("暴露风险转检测数据结束,同步耗时" + (end - start) / 1000 + "s");
        return checkPlanList;
    }

    /**
     * Maps one risk evaluation onto a new plan object, reusing the id of a removed plan for the
     * same evaluation when there is one and drawing a new id otherwise. checkFrom, editStatus and
     * reportStatus are fixed at 2, the evaluation's organization becomes the third-party
     * organization, and both create and update dates take the evaluation's dataUpdateDate.
     * riskExposeEvaluateId keeps the link that autoAddAllRiskToCheck uses to find the plan's data
     * rows.
     */
    public CheckPlan riskToCheck(RiskExposeEvaluate ev, Map<Long, Long> backRiskNoUpdateCheckMap) {
        CheckPlan convertCheck = new CheckPlan();
        //如果有被清除的检测数据则保留原检测id, 否则生成新id
        if (backRiskNoUpdateCheckMap.containsKey(ev.getId())) {
            convertCheck.setId(backRiskNoUpdateCheckMap.get(ev.getId()));
        } else {
            convertCheck.setId(idworker.nextId());
        }
        //基础数据赋值
        convertCheck.setRegisterName(ev.getOrgName());
        convertCheck.setCid(ev.getCid());
        convertCheck.setTargetStandardId(ev.getTargetStandardId());
        convertCheck.setCheckDateBegin(ev.getCheckDate());
        convertCheck.setCheckDateEnd(ev.getCheckDateEnd());
        convertCheck.setCheckType(ev.getCheckType());
        convertCheck.setCheckFrom(2);
        convertCheck.setEditStatus(2);
        convertCheck.setCheckWorkName(ev.getProjectName());
        convertCheck.setProjectName(ev.getProjectName());
        convertCheck.setProjectAreaId(ev.getProjectAreaId());
        convertCheck.setProjectAddress(ev.getProjectAddress());
        convertCheck.setReportStatus(2);
        convertCheck.setThirdOrgId(ev.getOrgId());
        convertCheck.setCreateBy(ev.getCreateBy());
        convertCheck.setCreateDate(ev.getDataUpdateDate());
        convertCheck.setUpdateBy(ev.getUpdateBy());
        convertCheck.setUpdateDate(ev.getDataUpdateDate());
        convertCheck.setRiskLevel(ev.getRiskType());
        convertCheck.setRiskExposeEvaluateId(ev.getId());
        return convertCheck;
    }

    /**
     * Converts the data rows of one evaluation into result rows and selected items for one plan,
     * and appends them to the shared lists. Each row gets its own resultNo and a set of base rows
     * (factor, point, post, workshop, head count, touch level). The harm type of its first factor
     * id picks an item id and the target ids. Dust rows are not written here; they are grouped and
     * converted afterwards, one measurement per group.
     */
    public void riskDataDetailToCheckDataAll(Long checkId, Long cid, Map<Long, String> typeMap, List<RiskExposeEvaluateData> riskExposeEvaluateDataList, List<CheckResult> allCheckResultList, List<CheckSelectItem> allCheckSelectItemList) {
        List<CheckResult> checkResultList = new ArrayList<>();
        Map<String, List<RiskExposeEvaluateData>> dustMap = new HashMap<>();
        Map<Integer, CheckSelectItem> itemMap = new HashMap<>();
        riskExposeEvaluateDataList.forEach(riskExposeEvaluateData -> {
            //暴露风险检测结果数据成检测结果数据
            long resultNo = snowFlake.nextId();
            // 添加危害因素
            CheckResult harmResult = getResultBaseInfo(checkId, cid, resultNo);
            harmResult.setCheckValue(riskExposeEvaluateData.getFactorId());
            // 添加检测点
            CheckResult checkPoint = getResultBaseInfo(checkId, cid, resultNo);
            checkPoint.setCheckValue(riskExposeEvaluateData.getCheckPoint());
            // 添加检测岗位
            CheckResult work = getResultBaseInfo(checkId, cid, resultNo);
            work.setCheckValue(riskExposeEvaluateData.getWorkName());
            // 添加检测车间
            CheckResult workshop = getResultBaseInfo(checkId, cid, resultNo);
            workshop.setCheckValue(riskExposeEvaluateData.getWorkshop());
            // 添加检测人数
            CheckResult workNum = getResultBaseInfo(checkId, cid, resultNo);
            if (riskExposeEvaluateData.getWorkNum() != null) {
                workNum.setCheckValue(riskExposeEvaluateData.getWorkNum().toString());
            } else {
                workNum.setCheckValue(null);
            }
            // 添加接触情况库(1无法确认，2间断接触，3持续接触)
            int result = 1;
            if (riskExposeEvaluateData.getCheckTouchLevel() != null) {
                if (riskExposeEvaluateData.getCheckTouchLevel() == 1) {
                    result = 3;
                } else {
                    result = 2;
                }
            }
            // 作业日接触水平(1无法确认，2间断接触，3持续接触)
            CheckResult resultJudge = getResultBaseInfo(checkId, cid, resultNo);
            resultJudge.setCheckValue(String.valueOf(result));
            // A row without a factor id adds nothing at all, because every target id is set inside
            // this branch and base rows without a target are dropped below.
            if (StringUtils.isNotEmpty(riskExposeEvaluateData.getFactorId())) {
                Long harmId = null;
                // For a comma-separated factor id list, the first id drives the type lookup, so
                // "12,34" looks up 12. A single id must parse as a Long; otherwise the exception
                // ends the conversion and rolls back the calling transaction.
                if (!riskExposeEvaluateData.getFactorId().contains(",")) {
                    harmId = Long.parseLong(riskExposeEvaluateData.getFactorId());
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(riskExposeEvaluateData.getFactorId(), ",");
                    if (facIds.size() > 0) {
                        harmId = facIds.get(0);
                    }
                }
                String harmType = typeMap.get(harmId);
                // If the cached map has no type for the id, the harm factor is read directly. A
                // factor that still is not found leaves the type null, and the row then matches
                // none of the branches below.
                if (StringUtils.isBlank(harmType)) {
                    HarmFactor harmFactor = harmFactorService.getThisById(harmId);
                    harmType = harmFactor == null ? harmType : harmFactor.getType();
                    logger.error("暴露风险转检测获取危害因素缓存中没有，重新查询");
                }
                //1、粉尘
                if ("粉尘".equals(harmType)) {
                    // 添加检测项
                    addCheckItem(itemMap, 2, checkId, cid);
                    // 按岗位、车间、检测点和因素分组
                    String key = riskExposeEvaluateData.getWorkName() + "-" + riskExposeEvaluateData.getWorkshop() + "-"
                            + riskExposeEvaluateData.getCheckPoint() + "-" + riskExposeEvaluateData.getFactorId();
                    // Null parts of the key become the text "null", so rows missing a field still
                    // group with other rows missing the same field.
                    List<RiskExposeEvaluateData> list = dustMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(riskExposeEvaluateData);
                    dustMap.put(key, list);
                } else if ("物理因素".equals(harmType)) {
                    // 增加噪音值
                    if (riskExposeEvaluateData.getFactorId().equals("567") || riskExposeEvaluateData.getFactorId().equals("1111111")) {
                        // Within physical factors, the exact factor id text selects the item id
                        // and target ids. In this branch, a factor id of "1111111" stores
                        // otherFactorValue and the other id stores noiseLevel. A comma list of ids
                        // matches none of the exact comparisons in this chain, so such a row adds
                        // nothing.
                        addCheckItem(itemMap, 3, checkId, cid);
                        checkPoint.setTargetId(24);
                        work.setTargetId(133);
                        workshop.setTargetId(132);
                        workNum.setTargetId(134);
                        resultJudge.setTargetId(32);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setTargetId(26);
                        if (riskExposeEvaluateData.getFactorId().equals("1111111")) {
                            data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                            data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                            data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        } else {
                            data.setCheckValue(riskExposeEvaluateData.getNoiseLevel());
                            data.setCheckValueMin(riskExposeEvaluateData.getNoiseLevel());
                            data.setCheckValueMax(riskExposeEvaluateData.getNoiseLevel());
                        }
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("568")) {
                        // 增加照度值
                        addCheckItem(itemMap, 4, checkId, cid);
                        checkPoint.setTargetId(33);
                        work.setTargetId(137);
                        workshop.setTargetId(136);
                        workNum.setTargetId(138);
                        resultJudge.setTargetId(37);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(36);
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("576") || riskExposeEvaluateData.getFactorId().equals("710") || riskExposeEvaluateData.getFactorId().equals("711") || riskExposeEvaluateData.getFactorId().equals("627") || riskExposeEvaluateData.getFactorId().equals("712")) {
                        // 增加微小气候
                        addCheckItem(itemMap, 5, checkId, cid);
                        checkPoint.setTargetId(38);
                        work.setTargetId(141);
                        workshop.setTargetId(140);
                        workNum.setTargetId(142);
                        resultJudge.setTargetId(43);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(41);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                        // A second row under target 39 holds a type code chosen from the factor
                        // id: "710" gives "1", "711" gives "4", "712" or "627" give "3", and "576"
                        // keeps the default "1".
                        CheckResult type = getResultBaseInfo(checkId, cid, resultNo);
                        type.setCheckValue("1");
                        type.setTargetId(39);
                        if (riskExposeEvaluateData.getFactorId().equals("710")) {
                            type.setCheckValue("1");
                        } else if (riskExposeEvaluateData.getFactorId().equals("711")) {
                            type.setCheckValue("4");
                        } else if (riskExposeEvaluateData.getFactorId().equals("712") || riskExposeEvaluateData.getFactorId().equals("627")) {
                            type.setCheckValue("3");
                        }
                        checkResultList.add(type);
                    } else if (riskExposeEvaluateData.getFactorId().equals("578")) {
                        // 增加手传震动
                        addCheckItem(itemMap, 6, checkId, cid);
                        checkPoint.setTargetId(53);
                        work.setTargetId(145);
                        workshop.setTargetId(144);
                        workNum.setTargetId(146);
                        resultJudge.setTargetId(56);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(55);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("575")) {
                        // F520N 1000HZ
                        addCheckItem(itemMap, 7, checkId, cid);
                        checkPoint.setTargetId(57);
                        work.setTargetId(149);
                        workshop.setTargetId(148);
                        workNum.setTargetId(150);
                        resultJudge.setTargetId(63);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(60);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());

                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("579")) {
                        // F520N 2000HZ
                        addCheckItem(itemMap, 8, checkId, cid);
                        checkPoint.setTargetId(64);
                        work.setTargetId(153);
                        workshop.setTargetId(152);
                        workNum.setTargetId(154);
                        resultJudge.setTargetId(69);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(66);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("580")) {
                        // F520N 4000HZ
                        addCheckItem(itemMap, 9, checkId, cid);
                        checkPoint.setTargetId(70);
                        work.setTargetId(157);
                        workshop.setTargetId(156);
                        workNum.setTargetId(158);
                        resultJudge.setTargetId(75);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(73);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());

                        checkResultList.add(data);
                    } else if (riskExposeEvaluateData.getFactorId().equals("709")) {
                        // F520N 综合
                        addCheckItem(itemMap, 11, checkId, cid);
                        checkPoint.setTargetId(84);
                        work.setTargetId(165);
                        workshop.setTargetId(164);
                        workNum.setTargetId(166);
                        resultJudge.setTargetId(87);
                        CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
                        data.setCheckValue(riskExposeEvaluateData.getOtherFactorValue());
                        data.setTargetId(86);
                        data.setCheckValueMin(riskExposeEvaluateData.getOtherFactorValue());
                        data.setCheckValueMax(riskExposeEvaluateData.getOtherFactorValue());
                        checkResultList.add(data);
                    }
                    //生物
                } else if ("生物因素".equals(harmType)) {
                    // Biology and chemistry rows also store the harm factor row itself; the
                    // physical-factor branches do not.
                    addCheckItem(itemMap, 13, checkId, cid);
                    // 添加检测因素
                    harmResult.setTargetId(98);
                    checkResultList.add(harmResult);
                    // 添加检测点
                    checkPoint.setTargetId(97);
                    work.setTargetId(173);
                    workshop.setTargetId(172);
                    workNum.setTargetId(174);
                    resultJudge.setTargetId(104);
                    // 添加检测结果
                    getBiologyResultData(checkResultList, riskExposeEvaluateData, checkId, cid, resultNo);
                } else if ("化学因素".equals(harmType)) {
                    // 添加检测项
                    addCheckItem(itemMap, 1, checkId, cid);
                    // 添加检测因素
                    harmResult.setTargetId(2);
                    checkResultList.add(harmResult);
                    // 添加检测点
                    checkPoint.setTargetId(1);
                    work.setTargetId(125);
                    workshop.setTargetId(124);
                    workNum.setTargetId(126);
                    resultJudge.setTargetId(10);
                    // 添加检测结果
                    getChemistryResultData(checkResultList, riskExposeEvaluateData, checkId, cid, resultNo);
                }
                // Dust rows are held back for the group conversion. For the other types, a base
                // row is kept only if a branch above gave it a target id, so a physical factor
                // whose id matches no branch contributes nothing.
                if (!"粉尘".equals(harmType)) {
                    if (checkPoint.getTargetId() != null) {
                        checkResultList.add(checkPoint);
                    }
                    if (work.getTargetId() != null) {
                        checkResultList.add(work);
                    }
                    if (workshop.getTargetId() != null) {
                        checkResultList.add(workshop);
                    }
                    if (workNum.getTargetId() != null) {
                        checkResultList.add(workNum);
                    }
                    if (resultJudge.getTargetId() != null) {
                        checkResultList.add(resultJudge);
                    }
                }
            }
        });
        // Process dust results
        for (String key : dustMap.keySet()) {
            // Each dust group gets a fresh resultNo. dustMap is a HashMap, so the order in which
            // groups receive ids is not fixed.
            long resultNo = snowFlake.nextId();
            List<RiskExposeEvaluateData> datas = dustMap.get(key);
            // 添加粉尘项
            getDustResultData(checkResultList, datas, checkId, cid, resultNo);
        }
        // 统计
        ArrayList<CheckSelectItem> checkSelectItems = new ArrayList<>(itemMap.values());
        // This plan's rows are appended to the caller's lists only at the end; the caller saves
        // them in one batch after all plans are converted.
        allCheckResultList.addAll(checkResultList);
        allCheckSelectItemList.addAll(checkSelectItems);
    }

    @Override
    public List<CheckPlan> getUnCheckedFactor(List<Long> cidList) {
        return this.baseMapper.getUnCheckedFactor(cidList);
    }

    public List<Long> getLastCheckPlanGroupByCid(List<Long> cidList, Integer reportStatus) {
        return this.baseMapper.getLastCheckPlanGroupByCid(cidList, reportStatus);
    }

    public List<CheckPlan> getLastCheckPlanGroupByCid2(List<Long> cidList, Integer reportStatus) {
        return this.baseMapper.getLastCheckPlanGroupByCid2(cidList, reportStatus);
    }

    /**
     * A null cid returns null without a query.
     */
    public CheckPlan getLastCheckPlanByCid(Long cid, Integer reportStatus) {
        if (cid == null) {
            return null;
        }
        return this.baseMapper.getLastCheckPlanByCid(cid, reportStatus);
    }

    /**
     * Creates plans for WandaZywsCheck records that have not been converted yet. Records flagged
     * by removeErrorData are dropped first. The rest are processed in chunks of 200, each in its
     * own new transaction: build and save plans, build selected items and results, add risk
     * evaluations, then write a push log for the chunk's distinct source ids. A failing chunk
     * rolls back only itself; chunks already done stay committed, and the exception stops the
     * remaining chunks.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void autoAddCheckPlanFromWandaCheck(List<Long> wandaCheckIdList) {
        logger.error("添加万达检测转暴露开始");
        XxlJobHelper.log("添加万达检测转暴露开始");
        List<WandaZywsCheck> list = this.dao.getNotConvertWandaCheckList(wandaCheckIdList);
        //移除错误数据
        list = removeErrorData(list);
        if (CollectionUtils.isEmpty(list)) {
            logger.error("没有需要添加的万达检测数据");
            XxlJobHelper.log("没有需要添加的万达检测数据");
            return;
        }
        logger.error("添加万达检测转暴露数量大概为{}", list.size());
        XxlJobHelper.log("添加万达检测转暴露数量大概为{}", list.size());
        List<List<WandaZywsCheck>> splitList = ListUtils.split(list, 200);
        for (List<WandaZywsCheck> wandaZywsCheckList : splitList) {
            // The propagation is set on the shared TransactionTemplate bean, so it also applies to
            // later uses of that template elsewhere.
            transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            transactionTemplate.execute((transactionStatus) -> {
                List<CheckPlan> checkPlanList = new ArrayList<>();
                for (WandaZywsCheck wandaZywsCheck : wandaZywsCheckList) {
                    //第一步添加检测
                    CheckPlan checkPlan = new CheckPlan();
                    // A new CheckPlan has no id, so settingCheckPlanValue draws one from idworker.
                    // The plan is linked back through wandaZywsCheckId, which is set from the
                    // record's oldCheckId.
                    settingCheckPlanValue(wandaZywsCheck, checkPlan);
                    checkPlanList.add(checkPlan);
                }
                //第二步批量添加检测
                this.saveBatch(checkPlanList, 1000);
                //第三步添加检测项和检测因素
                autoAddSelectAndResult(checkPlanList);
                //第四步添加检测暴露风险
                riskExposeEvaluateService.autoAddRiskExposeEvaluateFromWandaCheck(checkPlanList, new HashMap<>());
                //第五步回调万达数据
                backPushLogService.addPushLogByConvert(wandaZywsCheckList.stream().map(WandaZywsCheck::getSourceId).distinct().collect(Collectors.toList()), "万达仓新上传数据已添加");
                return Boolean.TRUE;
            });
        }
        logger.error("添加万达检测转暴露结束");
        XxlJobHelper.log("添加万达检测转暴露结束");
    }

    /**
     * Reapplies changed WandaZywsCheck records to the plans they were converted into. Several
     * records can target the same old check. Sorted by loadTime and grouped by oldCheckId, they
     * are spread over levels so that level i holds the i-th oldest record of every group. Levels
     * run one after another, so no chunk holds two records for the same plan, and older changes
     * land first.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void autoUpdateCheckPlanFromWandaCheck(List<Long> wandaCheckIdList) {
        logger.error("更新万达检测转暴露开始");
        XxlJobHelper.log("更新万达检测转暴露开始");
        List<WandaZywsCheck> wandaCheckAllList = this.dao.getNeedUpdateWandaCheckList(wandaCheckIdList);
        //移除错误数据
        wandaCheckAllList = removeErrorData(wandaCheckAllList);
        if (CollectionUtils.isEmpty(wandaCheckAllList)) {
            logger.error("没有需要更新的万达检测转暴露，但是初始数量有大概{}", wandaCheckAllList.size());
            XxlJobHelper.log("没有需要更新的万达检测转暴露，但是初始数量有大概{}", wandaCheckAllList.size());
            return;
        }
        logger.error("更新万达检测转暴露数量大概为{}", wandaCheckAllList.size());
        XxlJobHelper.log("更新万达检测转暴露数量大概为{}", wandaCheckAllList.size());
        //同一个检测有多条数据，如果同时操作会导致数据不正确，这里进行分级更新，首先把相同的检测数据分开成多个list，同级进行更新
        Map<String, List<WandaZywsCheck>> stringListMap = wandaCheckAllList.stream().sorted(Comparator.
                        comparing(WandaBaseData::getLoadTime))
                .collect(Collectors.groupingBy(WandaZywsCheck::getOldCheckId));
        //统计最多分成几个list
        int levelNum = stringListMap.values().stream().mapToInt(List::size).max().orElse(0);
        // Example: group A with records a1, a2, a3 and group B with b1 give levelNum 3 and the
        // levels [a1, b1], [a2], [a3]; the order of groups inside a level follows the HashMap. A
        // record with a null oldCheckId makes groupingBy throw before anything is written.
        List<List<WandaZywsCheck>> positionGroups = IntStream.range(0, levelNum).mapToObj(i -> stringListMap.values().stream().filter(list -> i < list.size()).map(list -> list.get(i)).collect(Collectors.toList())).collect(Collectors.toList());
        //循环按照级别组排序进行更新
        positionGroups.forEach(positionGroup -> {
            // Chunks of one level run in order, each in its own transaction. A failing chunk rolls
            // back only itself, and the exception stops all remaining chunks and levels.
            List<List<WandaZywsCheck>> splitList = ListUtils.split(positionGroup, 200);
            for (List<WandaZywsCheck> wandaZywsChecks : splitList) {
                transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                transactionTemplate.execute((transactionStatus) -> {
                    updateCheckPlanFromWandaCheck(wandaZywsChecks);
                    return Boolean.TRUE;
                });
            }
        });
        logger.error("更新万达检测转暴露结束");
        XxlJobHelper.log("更新万达检测转暴露结束");
    }

    /**
     * Applies one chunk of records to their existing plans. It loads the new factor rows (deleted
     * ones included, so deletions can be seen), the valid old plans by wandaZywsCheckId, and the
     * old selected items and result keys of those plans; compareEachItem then decides per factor
     * what to add, replace or delete. Writes follow in a fixed order: plans, removal of over
     * points and check factors, backups, result and selected-item removals, new selected items,
     * new results, then risk evaluations and the push log.
     */
    public void updateCheckPlanFromWandaCheck(List<WandaZywsCheck> wandaCheckAllList) {
        //params init
        List<String> oldWandCheckIdList = wandaCheckAllList.stream().map(WandaZywsCheck::getOldCheckId).collect(Collectors.toList());
        List<String> wandaCheckAllIdList = wandaCheckAllList.stream().map(WandaZywsCheck::getSourceId).collect(Collectors.toList());
        //key : wandacheck id
        Map<String, List<WandaZywsCheckFactors>> wandaDataMap = getWandaZywsCheckFactorsByWandaCheckIds(wandaCheckAllIdList, false);
        //get old checkPlan data from database
        List<CheckPlan> oldCheckPlanList = this.lambdaQuery()
                .in(CheckPlan::getWandaZywsCheckId, oldWandCheckIdList)
                .eq(CheckPlan::getIsValid, true)
                .list();
        // If no old plan exists at all, the chunk ends here and nothing is written.
        if (CollectionUtils.isEmpty(oldCheckPlanList)) {
            logger.error("需要更新的历史检测数据为空，应该是不会出现这样的情况，万达的sourceId大概为{}", wandaCheckAllIdList);
            XxlJobHelper.log("需要更新的历史检测数据为空，应该是不会出现这样的情况，万达的sourceId大概为{}", wandaCheckAllIdList);
            return;
        }
        //key : old wanda check id
        Map<String, CheckPlan> oldCheckPlanMap = oldCheckPlanList.stream().collect(Collectors.toMap(CheckPlan::getWandaZywsCheckId, Function.identity(), (a, b) -> {
            // Prefer record with later create date
            int dateCompare = a.getCreateDate().compareTo(b.getCreateDate());
            if (dateCompare != 0) {
                return dateCompare > 0 ? a : b;
            }
            // If create dates are the same, prefer record with larger id
            return a.getId() > b.getId() ? a : b;
        }));
        //旧的检测主检的ID
        List<Long> oldCheckIdList = oldCheckPlanMap.values().stream().map(CheckPlan::getId).distinct().collect(Collectors.toList());
        //get old checkSelectItem from database
        //key : oldCheckId
        Map<Long, List<Integer>> oldCheckSelectItemMap = checkSelectItemService.lambdaQuery()
                .in(CheckSelectItem::getCheckId, oldCheckIdList)
                .eq(CheckSelectItem::getIsValid, true)
                .select(CheckSelectItem::getCheckId, CheckSelectItem::getItemId)
                .list()
                .stream()
                .filter(Objects::nonNull)
                .collect(Collectors.groupingBy(CheckSelectItem::getCheckId, Collectors.mapping(CheckSelectItem::getItemId, Collectors.toList())));
        //get old checkResult from database
        //key : oldCheckId
        Map<Long, List<CheckResult>> oldCheckResultMap = checkResultService.list(new QueryWrapper<CheckResult>()
                .select("DISTINCT check_id,old_item_id,check_code")
                .lambda()
                .in(CheckResult::getCheckId, oldCheckIdList)
                .eq(CheckResult::getIsValid, true)
        )
                .stream()
                .filter(Objects::nonNull)
                .collect(Collectors.groupingBy(CheckResult::getCheckId));

        //待保存的关联结果
        List<CheckPlan> checkPlans = new ArrayList<>();
        List<CheckSelectItem> checkSelectItemList = new ArrayList<>();
        List<CheckResult> checkResultList = new ArrayList<>();
        List<String> updateList = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        Set<Long> delResultAndSelectList = new HashSet<>();
        //轮询检测
        Iterator<WandaZywsCheck> iterator = wandaCheckAllList.iterator();
        while (iterator.hasNext()) {
            //主检
            WandaZywsCheck wandaCheck = iterator.next();
            //历史主检
            CheckPlan checkPlan = oldCheckPlanMap.get(wandaCheck.getOldCheckId());
            // A record with no old plan is logged and left out of this update. It is not removed
            // from the list, so its source id still goes into the push log below.
            if (checkPlan == null) {
                logger.error("更新万达检测转暴露--异常数据找不到checkPlan:{}", wandaCheck.getSourceId());
                XxlJobHelper.log("更新万达检测转暴露--异常数据找不到checkPlan:{}", wandaCheck.getSourceId());
                continue;
            }
            //设置新的主检信息
            settingCheckPlanValue(wandaCheck, checkPlan);
            //compare old item and new item
            boolean isContinue = compareEachItem(wandaCheck, oldCheckResultMap, checkPlan, oldCheckSelectItemMap, wandaDataMap, delResultAndSelectList, updateList, delList, checkSelectItemList, checkResultList);
            //跳过的检测不参与本次更新
            if (isContinue) {
                // Skipped records are removed from the caller's list, which keeps their source ids
                // out of the push log. settingCheckPlanValue has already changed their plan object
                // in memory, but that object is not saved.
                iterator.remove();
                continue;
            }
            checkPlans.add(checkPlan);
        }
        if (CollectionUtils.isEmpty(checkPlans)) {
            return;
        }
        // 实际更新的万达检测sourceId，用于写入日志
        List<String> actUpdateList = wandaCheckAllList.stream().filter(Objects::nonNull).map(WandaZywsCheck::getSourceId).distinct().collect(Collectors.toList());
        // Saved through the injected service reference rather than this, so the call passes
        // through the service proxy.
        checkPlanService.saveOrUpdateBatch(checkPlans);
        //update old checkPlan and delete old check over point
        List<Long> checkIdList = checkPlans.stream().map(CheckPlan::getId).collect(Collectors.toList());
        //delete item exposure and over point
        checkOverPointService.remove(new QueryWrapper<CheckOverPoint>().lambda().in(CheckOverPoint::getCheckId, checkIdList));
        // Over points and check factors of every updated plan are cleared here.
        checkFactorService.remove(new QueryWrapper<CheckFactor>().lambda().in(CheckFactor::getCheckId, checkIdList));
        //delete old item checkcode under the new check plan
        //backup for the data to be first and deleted later
        updateList.addAll(delList);
        // updateList temporarily holds both updated and deleted old item ids, so one backup call
        // covers both; afterwards the deleted ids are taken out again. The backup runs before the
        // removals below so that it still sees the rows they change.
        if (CollectionUtils.isNotEmpty(updateList)) {
            dao.backUpWandCheckUpdateAndDel(updateList, null);
            //keep only the updated items
            updateList.removeAll(delList);
        }
        // Checks with no usable history lose all their results and selected items after those rows
        // are backed up; compareEachItem has marked every factor of such a check as added.
        if (CollectionUtils.isNotEmpty(delResultAndSelectList)) {
            dao.backUpWandCheckUpdateAndDel(null, new ArrayList<>(delResultAndSelectList));
            checkResultService.remove(new QueryWrapper<CheckResult>().lambda().in(CheckResult::getCheckId, delResultAndSelectList));
            checkSelectItemService.remove(new QueryWrapper<CheckSelectItem>().lambda().in(CheckSelectItem::getCheckId, delResultAndSelectList));
        }

        // Deleted items are kept as invalid rows marked "delete" instead of being removed, and
        // rows that are already invalid are not touched again.
        if (CollectionUtils.isNotEmpty(delList)) {
            checkResultService.lambdaUpdate()
                    .set(CheckResult::getIsValid, false)
                    .set(CheckResult::getItemOpState, "delete")
                    .set(CheckResult::getUpdateDate, LocalDateTime.now())
                    .in(CheckResult::getOldItemId, delList)
                    .ne(CheckResult::getIsValid, false).update();
        }
        // Changed items lose their old result rows here; their new rows are in checkResultList and
        // are saved below.
        if (CollectionUtils.isNotEmpty(updateList)) {
            checkResultService.remove(new QueryWrapper<CheckResult>().lambda().in(CheckResult::getOldItemId, updateList));
        }
        // distinct relies on CheckSelectItem.equals to merge duplicate selected items built for
        // the same plan and item id.
        List<CheckSelectItem> collect = checkSelectItemList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(collect)) {
            checkSelectItemService.saveBatch(collect);
        }
        //保存新的检测结果，并更新风险评估
        checkResultService.getFetchResults(checkIdList, checkResultList);
        // Each plan's current risk evaluation id is looked up, with the first one winning per
        // plan, and passed in so the re-add step knows which evaluation belongs to which plan.
        Map<Long, Long> checkIdKeyRiskIdValue = riskExposeEvaluateService.getRiskByCheckIdAndDeleteOther(checkIdList)
                .stream()
                .distinct()
                .collect(Collectors.toMap(RiskExposeEvaluate::getCheckPlanId, RiskExposeEvaluate::getId, (k1, k2) -> k1));
        riskExposeEvaluateService.autoAddRiskExposeEvaluateFromWandaCheck(checkPlans, checkIdKeyRiskIdValue);
        // 存入日志
        backPushLogService.addPushLogByConvert(actUpdateList, "重新上传的数据已更新");
    }

    /**
     * compare old item and new item
     *
     * @param wandaCheck
     * @param oldCheckResultMap        历史的子项目数据
     * @param checkPlan                主检对象
     * @param oldCheckSelectItemMap
     * @param wandaDataMap
     * @param delResultAndSelectList
     * @param updateList
     * @param delList
     * @param checkSelectItemList
     * @param checkResultList
     * @return true if the check is to be skipped
     */
    private boolean compareEachItem(WandaZywsCheck wandaCheck, Map<Long, List<CheckResult>> oldCheckResultMap, CheckPlan checkPlan, Map<Long, List<Integer>> oldCheckSelectItemMap, Map<String, List<WandaZywsCheckFactors>> wandaDataMap,
                                    Set<Long> delResultAndSelectList, List<String> updateList, List<String> delList, List<CheckSelectItem> checkSelectItemList, List<CheckResult> checkResultList) {
        //历史子项的数据
        List<CheckResult> oldCheckResultList = oldCheckResultMap.get(checkPlan.getId()) == null ? new ArrayList<>() : oldCheckResultMap.get(checkPlan.getId());
        List<Integer> oldCheckSelectItem = oldCheckSelectItemMap.get(checkPlan.getId()) == null ? new ArrayList<>() : oldCheckSelectItemMap.get(checkPlan.getId());
        // The old result keys are distinct (check id, old item id, check code) rows. An empty list
        // only logs a warning here; the check is still converted.
        if (CollectionUtils.isEmpty(oldCheckResultList)) {
            logger.error("更新万达检测转暴露--有历史主检项目，但是没有子表数据，这部分数据应该不正常，但是也进行了转换，wandaCheck:{}", wandaCheck.getSourceId());
            XxlJobHelper.log("更新万达检测转暴露--有历史主检项目，但是没有子表数据，这部分数据应该不正常，但是也进行了转换，wandaCheck:{}", wandaCheck.getSourceId());
        }
        //key : old item id ,value : old check code
        Map<String, String> oldItemIdAndCheckCodeMap = oldCheckResultList.stream()
                .filter(item3 -> item3 != null
                        && StringUtils.isNotBlank(item3.getOldItemId())
                        && StringUtils.isNotBlank(item3.getCheckCode())
                )
                .collect(Collectors.toMap(CheckResult::getOldItemId, CheckResult::getCheckCode, (a, b) -> a));
        // With no old item id to check code pair there is nothing to compare against, so
        // previously selected items are ignored and every factor will be treated as an add. A
        // recheck or replenish record in this state is skipped by returning true. getCheckOpState
        // must not be null here, or equals throws.
        if (CollectionUtils.isEmpty(oldItemIdAndCheckCodeMap)) {
            oldCheckSelectItem = new ArrayList<>();
            if (wandaCheck.getCheckOpState().equals(WandOpStateEnum.CHECK_OP_RECHECK.getState())
                    || wandaCheck.getCheckOpState().equals(WandOpStateEnum.CHECK_OP_REPLENISH.getState())) {
                logger.error("更新万达检测转暴露--有历史主检项目，但是是补检复检，必须重新上传主检之后，再重新上传补检复检才可以{}", wandaCheck.getSourceId());
                XxlJobHelper.log("更新万达检测转暴露--有历史主检项目，但是是补检复检，必须重新上传主检之后，再重新上传补检复检才可以{}", wandaCheck.getSourceId());
                return true;
            }
        }
        //万达的因子数据无序
        List<WandaZywsCheckFactors> wandaZywsCheckFactorsList = wandaDataMap.get(wandaCheck.getSourceId());
        // A record with no factor rows is not skipped: its plan is still saved with the new header
        // values, but no result changes are made.
        if (CollectionUtils.isEmpty(wandaZywsCheckFactorsList)) {
            return false;
        }
        // Factor rows are reduced to one per oldItemId, using the tie rule in the comments below.
        // The new list's order follows the map, not the load order.
        wandaZywsCheckFactorsList = new ArrayList<>(wandaZywsCheckFactorsList.stream()
                .collect(Collectors.toMap(WandaZywsCheckFactors::getOldItemId, Function.identity(), (a, b) -> {
                    // Prefer record with later load time
                    int dateCompare = a.getLoadTime().compareTo(b.getLoadTime());
                    if (dateCompare != 0) {
                        return dateCompare > 0 ? a : b;
                    }
                    // If load times are the same, prefer record with larger hashcode
                    return a.getSourceId().hashCode() > b.getSourceId().hashCode() ? a : b;
                })).values());

        for (WandaZywsCheckFactors checkFactors : wandaZywsCheckFactorsList) {
            if (checkFactors == null) {
                continue;
            }
            //Delete operation,Delete subtotal
            if (checkFactors.getItemOpState().equals("delete")) {
                // A delete only records the old item id: no new rows or selected items are built
                // for it. A null itemOpState would already have thrown on the equals above.
                delList.add(checkFactors.getOldItemId());
                continue;
            }
            //No usable history: every factor is added again and the old results and selected items of this check are removed
            if (CollectionUtils.isEmpty(oldItemIdAndCheckCodeMap)) {
                checkFactors.setItemOpState(WandOpStateEnum.ITEM_OP_ADD.getState());
                delResultAndSelectList.add(checkPlan.getId());
            } else {
                // With history, the old check code decides. No old code for this oldItemId means
                // an add; the same code means nothing changed and the factor is skipped; a
                // different code means an update, whose old rows are replaced. For example, old
                // code "A1" and new code "A2" give an update, and the old item id joins
                // updateList.
                String checkCode = oldItemIdAndCheckCodeMap.get(checkFactors.getOldItemId());
                if (checkCode == null) {
                    checkFactors.setItemOpState(WandOpStateEnum.ITEM_OP_ADD.getState());
                } else if (checkCode.equals(checkFactors.getCheckCode())) {
                    continue;
                } else {
                    checkFactors.setItemOpState(WandOpStateEnum.ITEM_OP_UPDATE.getState());
                    updateList.add(checkFactors.getOldItemId());
                }
            }
            // A selected item is added when the plan does not already have this item id. Two new
            // factors with the same item id each add one, and the duplicates are merged later by
            // distinct.
            if (!oldCheckSelectItem.contains(checkFactors.getItemId())) {
                CheckSelectItem checkSelectItem = new CheckSelectItem();
                checkSelectItem.setCheckId(checkPlan.getId());
                checkSelectItem.setCid(checkPlan.getCid());
                checkSelectItem.setItemId(checkFactors.getItemId());
                checkSelectItem.setIsValid(true);
                checkSelectItemList.add(checkSelectItem);
            }
            // The built rows carry the factor's source ids, op state, old item id and check code,
            // so a later update can compare against them. Both dates take the factor's loadTime.
            List<CheckResult> results = settingCheckResultValue(checkFactors, checkPlan);
            for (CheckResult result : results) {
                result.setSourceId(checkFactors.getSourceId());
                result.setSourceCheckId(checkFactors.getCheckId());
                result.setItemOpState(checkFactors.getItemOpState());
                result.setOldItemId(checkFactors.getOldItemId());
                result.setCheckCode(checkFactors.getCheckCode());
                result.setIsRisk(checkFactors.getIsRisk());
                result.setReason(checkFactors.getOpReason());
                result.setCreateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
                result.setUpdateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
            }
            checkResultList.addAll(results);
        }
        return false;
    }

    /**
     * Removes the checks whose source id the mapper reports as erroneous data
     *
     * @param list
     * @return wandaCheckList
     */
    private List<WandaZywsCheck> removeErrorData(List<WandaZywsCheck> list) {
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        List<String> collect = list.parallelStream().filter(Objects::nonNull).map(WandaZywsCheck::getSourceId).collect(Collectors.toList());
        // The mapper's rows carry the check's source id in their checkId field.
        // inspectionAndReturnWanda reports these same rows as checks whose department, workshop
        // and post match but whose staff differ. Filtering keeps the input order and drops every
        // record of a flagged check.
        List<String> errorSourceIdList = dao.getWandaWorkShopNameAndNumDiffer(collect)
                .parallelStream()
                .filter(Objects::nonNull)
                .map(WandaZywsCheckFactors::getCheckId)
                .distinct()
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(errorSourceIdList)) {
            return list;
        }
        return list.stream().filter(item -> !errorSourceIdList.contains(item.getSourceId())).collect(Collectors.toList());
    }

    /**
     * 通过万达检测数据自动生成检测项目选择及检测结果
     */
    private void autoAddSelectAndResult(List<CheckPlan> checkPlanListAll) {
        //检测项目列表（最终输出需要持久化的数据列表）
        List<CheckSelectItem> checkSelectItemListAll=new ArrayList<>();
        //检测结果列表（最终输出需要持久化的数据列表）
        List<CheckResult> checkResultListAll=new ArrayList<>();

        //以下是使用一批数据的方式，通过万达的检测info搜索所有检测factor数据
        //检测数据列表
        List<String> wandaZywsCheckIdAllList = checkPlanListAll.stream().map(CheckPlan::getWandaZywsCheckId).distinct().collect(Collectors.toList());

        //将所有的检测factor数据查询出来，并按Check_id做成map（可检索检测项目和检测结果）
        Map<String, List<WandaZywsCheckFactors>> wandaDataMap = this.getWandaZywsCheckFactorsByWandaCheckIds(wandaZywsCheckIdAllList, true);

        // Factor rows come from one query for all plans, with deleted rows filtered out. Each live
        // factor gives one selected item and one measurement marked as an add, and plans without
        // factor rows are left without results.
        for (CheckPlan checkPlan : checkPlanListAll) {
            //取检测因子列表
            List<WandaZywsCheckFactors> wandaZywsCheckFactorsList = wandaDataMap.get(checkPlan.getWandaZywsCheckId());
            //无数据则继续
            if(wandaZywsCheckFactorsList==null){continue;}

            for (WandaZywsCheckFactors checkFactors : wandaZywsCheckFactorsList) {
                CheckSelectItem checkSelectItem=new CheckSelectItem();
                checkSelectItem.setCheckId(checkPlan.getId());
                checkSelectItem.setCid(checkPlan.getCid());
                checkSelectItem.setItemId(checkFactors.getItemId());
                checkSelectItem.setIsValid(true);
                //添加进列表（用于最后持久化，这里不执行持久化）
                checkSelectItemListAll.add(checkSelectItem);

                //设定检测项结果
                List<CheckResult> results = this.settingCheckResultValue(checkFactors, checkPlan);
                for(CheckResult result:results){
                    //来源信息
                    result.setSourceId(checkFactors.getSourceId());
                    result.setSourceCheckId(checkFactors.getCheckId());
                    result.setItemOpState(WandOpStateEnum.ITEM_OP_ADD.getState());
                    result.setIsRisk(checkFactors.getIsRisk());
                    result.setCheckCode(checkFactors.getCheckCode());
                    result.setOldItemId(checkFactors.getOldItemId());
                    result.setReason(checkFactors.getOpReason());
                    result.setCreateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
                    result.setUpdateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
                }
                checkResultListAll.addAll(results);
            }
        }
        //去重
        List<CheckSelectItem> collect = checkSelectItemListAll.stream().distinct().collect(Collectors.toList());
        //批量保存检测项目
        checkSelectItemService.saveBatch(collect);
        //ID列表
        List<Long> checkIdList = checkPlanListAll.stream().map(BaseEntity::getId).distinct().collect(Collectors.toList());
        //获取结果
        checkResultService.getFetchResults(checkIdList,checkResultListAll);
    }

    /**
     * 用万达检测数据设置检测计划的值
     */
    private void settingCheckPlanValue(WandaZywsCheck wandaZywsCheck, CheckPlan checkPlan) {
        // Only a plan without an id gets a new one, so updating an existing plan keeps its id.
        // Both dates come from the record's loadTime in the system time zone, so an update also
        // resets createDate.
        if (checkPlan.getId() == null) {
            checkPlan.setId(idworker.nextId());
        }
        checkPlan.setIsValid(true);
        checkPlan.setCheckFrom(3);
        checkPlan.setReportStatus(2);
        checkPlan.setEditStatus(2);
        checkPlan.setCreateDate(LocalDateTime.ofInstant(wandaZywsCheck.getLoadTime().toInstant(), ZoneId.systemDefault()));
        checkPlan.setUpdateDate(LocalDateTime.ofInstant(wandaZywsCheck.getLoadTime().toInstant(), ZoneId.systemDefault()));

        //行业
        checkPlan.setIndustryCode(wandaZywsCheck.getIndustryCode());
        checkPlan.setIndustryName(wandaZywsCheck.getIndustryName2());
        // Industry code text "null" or "NULL" counts as missing and clears both the code and the
        // name.
        if (checkPlan.getIndustryCode() == null || checkPlan.getIndustryCode().equals("null")
                || checkPlan.getIndustryCode().equals("NULL")) {
            checkPlan.setIndustryCode(null);
            checkPlan.setIndustryName(null);
        }

        checkPlan.setWandaZywsCheckId(wandaZywsCheck.getOldCheckId());
        checkPlan.setCid(wandaZywsCheck.getCid());
        checkPlan.setCheckWorkNo(wandaZywsCheck.getDetectName());
        checkPlan.setCheckWorkName(wandaZywsCheck.getProjectName());
        checkPlan.setProjectName(wandaZywsCheck.getProjectName());

        //检测日期
        LocalDateTime wandCheckDateBegin = null;
        LocalDateTime wandCheckDateEnd = null;
        // Dates arrive as yyyy-MM-dd text and are stored at midnight; empty text leaves the date
        // null.
        if (StringUtils.isNotEmpty(wandaZywsCheck.getCheckDate())) {
            wandCheckDateBegin = DateUtil.parseDateTime(wandaZywsCheck.getCheckDate() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        }
        if (StringUtils.isNotEmpty(wandaZywsCheck.getCheckDateEnd())) {
            wandCheckDateEnd = DateUtil.parseDateTime(wandaZywsCheck.getCheckDateEnd() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        }

        //已有开始日期晚于万达开始日期时，不覆盖日期、机构及类型
        if (wandCheckDateBegin == null || checkPlan.getCheckDateBegin() == null
                || !checkPlan.getCheckDateBegin().isAfter(wandCheckDateBegin)) {
            // Dates, organization and type are overwritten unless the plan already begins strictly
            // after the record's begin date. An existing begin of 10 June with an incoming 1 May
            // keeps the June dates, the organization and the type; an incoming 1 July, or a
            // missing incoming date, overwrites them.
            checkPlan.setCheckDateBegin(wandCheckDateBegin);
            checkPlan.setCheckDateEnd(wandCheckDateEnd);
            checkPlan.setThirdOrgId(Long.valueOf(wandaZywsCheck.getOrgId()));
            checkPlan.setThirdOrgName(wandaZywsCheck.getOrgName2());
            checkPlan.setCheckType(Long.parseLong("" + wandaZywsCheck.getCheckType()));
            //无项目名称时按年份、单位名和检测类型生成
            if (StringUtils.isEmpty(wandaZywsCheck.getProjectName()) && wandCheckDateBegin != null) {
                // Generated names apply only when the record has no project name but has a begin
                // date. They combine the year, the company name and a label for type 2, 3 or 4,
                // for example 2023, then the company name, then "定期检测" for type 2. Other types
                // keep the names set earlier.
                if (checkPlan.getCheckType().longValue() == 2L) {
                    checkPlan.setCheckWorkName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "定期检测");
                    checkPlan.setProjectName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "定期检测");
                } else if (checkPlan.getCheckType().longValue() == 3L) {
                    checkPlan.setCheckWorkName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "现状评价");
                    checkPlan.setProjectName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "现状评价");
                } else if (checkPlan.getCheckType().longValue() == 4L) {
                    checkPlan.setCheckWorkName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "控制效果评价");
                    checkPlan.setProjectName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "控制效果评价");
                }
            }
        }

        // Standard, area, address, files and registration name are overwritten on every call,
        // regardless of the date rule above. giveReportDate and reportDate change only when the
        // record has text for them.
        checkPlan.setTargetStandardId(wandaZywsCheck.getTargetStandardId());
        checkPlan.setProjectAreaId(wandaZywsCheck.getProjectAreaId());
        checkPlan.setProjectAddress(wandaZywsCheck.getProjectAddress());
        if (StringUtils.isNotEmpty(wandaZywsCheck.getReportDate())) {
            checkPlan.setGiveReportDate(DateUtil.parseDateTime(wandaZywsCheck.getReportDate() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
        // riskLevel must not be null; its byte value is widened back to int.
        checkPlan.setRiskLevel((int) wandaZywsCheck.getRiskLevel().byteValue());

        //附件
        checkPlan.setCheckReportFileIds(wandaZywsCheck.getReportFile());
        checkPlan.setContractFileIds(wandaZywsCheck.getContractFile());
        checkPlan.setCheckPointMapFileIds(wandaZywsCheck.getPointMapFile());

        checkPlan.setRegisterName(wandaZywsCheck.getRegisterName());
        if (StringUtils.isNotEmpty(wandaZywsCheck.getRegisterTime())) {
            checkPlan.setReportDate(DateUtil.parseDateTime(wandaZywsCheck.getRegisterTime() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * 设置检测结果的值
     */
    private List<CheckResult> settingCheckResultValue(WandaZywsCheckFactors wandaZywsCheckFactors
            , CheckPlan checkPlan) {
        // Builds one measurement for a factor under a fresh resultNo. The point, post, workshop
        // and head-count rows are always in the list. The item id then sets their target ids and,
        // for most items, adds a judge row and the item's own value rows. An item id with no case
        // leaves those four rows without a target id.
        List<CheckResult> checkResultList = new ArrayList<>();
        //checkplanID
        Long checkId = checkPlan.getId();
        //单位CID
        Long cid = checkPlan.getCid();
        //ResultID
        long resultNo = idworker.nextId();

        //检测点
        CheckResult checkPoint = this.getResultBaseInfo(checkId, cid, resultNo);
        checkPoint.setCheckValue(wandaZywsCheckFactors.getCheckPoint());
        checkResultList.add(checkPoint);

        //接害工种
        CheckResult work = this.getResultBaseInfo(checkId, cid, resultNo);
        work.setCheckValue(wandaZywsCheckFactors.getWorkName());
        checkResultList.add(work);

        //车间
        CheckResult workshop = this.getResultBaseInfo(checkId, cid, resultNo);
        workshop.setCheckValue(wandaZywsCheckFactors.getWorkshop());
        checkResultList.add(workshop);

        //人数
        CheckResult workNum = this.getResultBaseInfo(checkId, cid, resultNo);
        workNum.setCheckValue(wandaZywsCheckFactors.getWorkNum());
        checkResultList.add(workNum);

        //判定结果
        CheckResult resultJudge = this.getResultBaseInfo(checkId, cid, resultNo);

        // getItemId is unboxed for the switch, so it must not be null; every case that builds a
        // judge row also needs a non-null getJudgeResult. Items 2, 5 and 15 add no judge row here,
        // and item 5 adds its judge row inside getZYFSResultData when present.
        switch (wandaZywsCheckFactors.getItemId()) {
            case 1:
                //化学因素
                checkPoint.setTargetId(1);
                workshop.setTargetId(124);
                work.setTargetId(125);
                workNum.setTargetId(126);
                resultJudge.setTargetId(10);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取化学因素剩余数据
                this.getChemistryResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 2:
                //粉尘
                checkPoint.setTargetId(11);
                workshop.setTargetId(128);
                work.setTargetId(129);
                workNum.setTargetId(130);
                this.getDustCheckResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 3:
                //噪声
                checkPoint.setTargetId(24);
                work.setTargetId(133);
                workshop.setTargetId(132);
                workNum.setTargetId(134);
                resultJudge.setTargetId(32);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取噪声剩余数据
                this.getNoisesResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 4:
                //高温
                checkPoint.setTargetId(33);
                work.setTargetId(137);
                workshop.setTargetId(136);
                workNum.setTargetId(138);
                resultJudge.setTargetId(37);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取高温剩余数据
                this.getHotResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 5:
                checkPoint.setTargetId(38);
                workshop.setTargetId(140);
                work.setTargetId(141);
                workNum.setTargetId(142);
                this.getZYFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 6:
                //高频电磁场
                checkPoint.setTargetId(53);
                work.setTargetId(145);
                workshop.setTargetId(144);
                workNum.setTargetId(146);
                resultJudge.setTargetId(56);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取高频电磁场剩余数据
                this.getGPDCResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 7:
                //微波辐射
                checkPoint.setTargetId(57);
                workshop.setTargetId(148);
                work.setTargetId(149);
                workNum.setTargetId(150);
                resultJudge.setTargetId(63);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取微波辐射剩余数据
                this.getWBFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 8:
                checkPoint.setTargetId(64);
                workshop.setTargetId(152);
                work.setTargetId(153);
                workNum.setTargetId(154);
                resultJudge.setTargetId(69);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getGPDCCResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 9:
                checkPoint.setTargetId(70);
                workshop.setTargetId(156);
                work.setTargetId(157);
                workNum.setTargetId(158);
                resultJudge.setTargetId(75);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getCGPFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 11:
                checkPoint.setTargetId(84);
                workshop.setTargetId(164);
                work.setTargetId(165);
                workNum.setTargetId(166);
                resultJudge.setTargetId(87);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getSCZDResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 12:
                checkPoint.setTargetId(88);
                workshop.setTargetId(168);
                work.setTargetId(169);
                workNum.setTargetId(170);
                resultJudge.setTargetId(96);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getJGFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 13:
                //生物因素
                checkPoint.setTargetId(97);
                workshop.setTargetId(172);
                work.setTargetId(173);
                workNum.setTargetId(174);
                resultJudge.setTargetId(104);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取生物因素剩余数据
                this.getSWYSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 14:
                checkPoint.setTargetId(105);
                workshop.setTargetId(176);
                work.setTargetId(177);
                workNum.setTargetId(178);
                resultJudge.setTargetId(107);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                // The value text may carry a range label such as "<0.002". valueDataGetRangType
                // reads the label, valueDataRemoveLabel strips it, and the same stripped text
                // fills value, min and max.
                if(StringUtils.isNotEmpty(wandaZywsCheckFactors.getCheckValue())){
                    CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
                    data.setTargetId(106);
                    data.setCheckValueRangeType(this.valueDataGetRangType(wandaZywsCheckFactors.getCheckValue()));
                    String value = this.valueDataRemoveLabel(wandaZywsCheckFactors.getCheckValue());
                    data.setCheckValue(value);
                    data.setCheckValueMax(value);
                    data.setCheckValueMin(value);
                    checkResultList.add(data);
                }
                break;

            case 15:
                checkPoint.setTargetId(108);
                workshop.setTargetId(180);
                work.setTargetId(181);
                workNum.setTargetId(182);
                this.getWXQHResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 16:
                checkPoint.setTargetId(115);
                workshop.setTargetId(187);
                work.setTargetId(184);
                workNum.setTargetId(185);
                resultJudge.setTargetId(120);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getXFLResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 17:
                checkPoint.setTargetId(121);
                workshop.setTargetId(191);
                work.setTargetId(188);
                workNum.setTargetId(189);
                resultJudge.setTargetId(123);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                if(StringUtils.isNotEmpty(wandaZywsCheckFactors.getCheckValue())){
                    CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
                    data.setTargetId(122);
                    data.setCheckValueRangeType(this.valueDataGetRangType(wandaZywsCheckFactors.getCheckValue()));
                    String value = this.valueDataRemoveLabel(wandaZywsCheckFactors.getCheckValue());
                    data.setCheckValue(value);
                    data.setCheckValueMax(value);
                    data.setCheckValueMin(value);
                    checkResultList.add(data);
                }
                break;
        }
        return checkResultList;
    }

    /**
     * Adds one row per non-empty measure. Each row takes its range type from the value's label and
     * stores the stripped value in value, min and max; the reduction factor is stored as given.
     */
    private void getChemistryResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        if (StringUtils.isNotEmpty(wandFactors.getCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(3);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCtwa()));
            String value = valueDataRemoveLabel(wandFactors.getCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(4);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(5);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(6);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(7);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(8);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(9);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setCheckValue(wandFactors.getReductionFactor());
            data.setTargetId(192);

            checkResultList.add(data);
        }
        // A factor row is added whenever a factor id is present. For factor 655 with a name other
        // than "其他化学因素", the name is first made half-width by toDBC and yields a custom chemical
        // factor: the text inside the first parentheses if there are any, else the name with that
        // phrase removed, so "其他化学因素(X)" gives "X". The id from addOtherHarmFactorSubmit (its
        // false entry, else its true entry) replaces the factor id on the input object, so the
        // factor row and later readers see the new id.
        if (wandFactors.getFactorId() != null) {
            if (StringUtils.isNotEmpty(wandFactors.getFactorName())) {
                String factorName = cn.belrilia.common.util.StringUtils.toDBC(wandFactors.getFactorName());
                // 不存在则添加自定义框架因素
                if (wandFactors.getFactorId().equals(655L) && !factorName.equals("其他化学因素")) {
                    HarmFactor factors = new HarmFactor();
                    factors.setType("化学因素");
                    if (factorName.contains("(") && factorName.contains(")")) {
                        factors.setNameCh(factorName.substring(factorName.indexOf("(") + 1, factorName.indexOf(")")));
                    } else {
                        if (factorName.contains("其他化学因素")) {
                            factors.setNameCh(factorName.replace("其他化学因素", ""));
                        } else {
                            factors.setNameCh(factorName);
                        }
                    }
                    Map<Boolean, HarmFactor> factorMap = harmFactorService.addOtherHarmFactorSubmit(factors, null, cid, false);
                    if (factorMap.get(false) != null) {
                        wandFactors.setFactorId(factorMap.get(false).getId());
                    } else {
                        wandFactors.setFactorId(factorMap.get(true).getId());
                    }
                }
            }

            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(2);
            data.setCheckValue(wandFactors.getFactorId().toString());
            checkResultList.add(data);
        }
    }

    /**
     * Applies the same pattern to dust. Total-dust and respirable-dust measures fill their own
     * targets, judge results are stored as given, and factor 654 with a name other than "其他粉尘"
     * gets a custom dust factor the same way as in getChemistryResultData.
     */
    private void getDustCheckResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {

        if (StringUtils.isNotEmpty(wandFactors.getTotalCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(13);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalCtwa()));
            String value = valueDataRemoveLabel(wandFactors.getTotalCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalRange())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(14);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalRange()));
            String value = valueDataRemoveLabel(wandFactors.getTotalRange());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(15);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getTotalExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(16);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTotalExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getTotalExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(193);
            data.setCheckValue(wandFactors.getTotalReductionFactor());

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTotalJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(17);
            data.setCheckValue(wandFactors.getTotalJudgeResult());

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(18);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableCtwa()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableRange())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(19);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableRange()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableRange());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(20);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableExceedPeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(21);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRespirableExceedPeak()));
            String value = valueDataRemoveLabel(wandFactors.getRespirableExceedPeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(195);
            data.setCheckValue(wandFactors.getRespirableReductionFactor());

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getRespirableJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(22);
            data.setCheckValue(wandFactors.getRespirableJudgeResult());

            checkResultList.add(data);
        }
        if (wandFactors.getFactorId() != null) {
            if (StringUtils.isNotEmpty(wandFactors.getFactorName())) {
                String factorName = cn.belrilia.common.util.StringUtils.toDBC(wandFactors.getFactorName());
                // 不存在则添加自定义框架因素
                if (wandFactors.getFactorId().equals(654L) && !factorName.equals("其他粉尘")) {
                    HarmFactor factors = new HarmFactor();
                    factors.setType("粉尘");
                    if (factorName.contains("(") && factorName.contains(")")) {
                        factors.setNameCh(factorName.substring(factorName.indexOf("(") + 1, factorName.indexOf(")")));
                    } else {
                        if (factorName.contains("其他粉尘")) {
                            factors.setNameCh(factorName.replace("其他粉尘", ""));
                        } else {
                            factors.setNameCh(factorName);
                        }
                    }
                    Map<Boolean, HarmFactor> factorMap = harmFactorService.addOtherHarmFactorSubmit(factors, null, cid, false);

                    if (factorMap.get(false) != null) {
                        wandFactors.setFactorId(factorMap.get(false).getId());
                    } else {
                        wandFactors.setFactorId(factorMap.get(true).getId());
                    }
                }
            }
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(12);
            data.setCheckValue(wandFactors.getFactorId().toString());
            checkResultList.add(data);
        }
    }

    /**
     * The noise type is stored as given. Each numeric field keeps its range label as the range
     * type and its stripped value in value, min and max.
     */
    private void getNoisesResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        if (StringUtils.isNotEmpty(wandFactors.getNoiseType())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(25);
            data.setCheckValue(wandFactors.getNoiseType());

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(26);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValue()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValue());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValueMin())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(27);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValueMin()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValueMin());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValueMax())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(28);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValueMax()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValueMax());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue840())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(29);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValue840()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValue840());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getTouchTimes())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(30);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTimes()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTimes());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getNoisePeak())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(31);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getNoisePeak()));
            String value = valueDataRemoveLabel(wandFactors.getNoisePeak());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
    }

    /**
     * Handles touch time, physical strength and the check value the same way: range type from the
     * label, stripped text in value, min and max, and no row when a field is empty.
     */
    private void getHotResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(34);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        //体力劳动强度
        if (StringUtils.isNotEmpty(wandFactors.getPhysicalStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(35);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getPhysicalStrength()));
            String value = valueDataRemoveLabel(wandFactors.getPhysicalStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(36);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getCheckValue()));
            String value = valueDataRemoveLabel(wandFactors.getCheckValue());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);

            checkResultList.add(data);
        }
    }

    /**
     * 转换紫外辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getZYFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //设备类型
        if (StringUtils.isNotEmpty(wandFactors.getUltraType())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(39);
            data.setCheckValue(wandFactors.getUltraType());
            checkResultList.add(data);
        }
        //接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(40);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的功率密度(μw/cm²)
        if (StringUtils.isNotEmpty(wandFactors.getIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(41);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的照射量(μw·h/cm²)
        if (StringUtils.isNotEmpty(wandFactors.getExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(42);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExposure()));
            String value = valueDataRemoveLabel(wandFactors.getExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_eye3_list检测点上的功率密度(μw/cm²)（眼睛）
        if (StringUtils.isNotEmpty(wandFactors.getEyeIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(44);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getEyeIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getEyeIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_eye4_list检测点上的照射量(μw·h/cm²)（眼睛）
        if (StringUtils.isNotEmpty(wandFactors.getEyeExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(45);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getEyeExposure()));
            String value = valueDataRemoveLabel(wandFactors.getEyeExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point4眼睛判定结果
        if (StringUtils.isNotEmpty(wandFactors.getEyeJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(46);
            data.setCheckValue(wandFactors.getEyeJudgeResult());
            checkResultList.add(data);
        }
        //had_face3_list检测点上的功率密度(μw/cm²)（面部）
        if (StringUtils.isNotEmpty(wandFactors.getFaceIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(47);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFaceIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getFaceIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_face4_list检测点上的照射量(μw·h/cm²)（面部）
        if (StringUtils.isNotEmpty(wandFactors.getFaceExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(48);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFaceExposure()));
            String value = valueDataRemoveLabel(wandFactors.getFaceExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point6面部判定结果
        if (StringUtils.isNotEmpty(wandFactors.getFaceJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(49);
            data.setCheckValue(wandFactors.getFaceJudgeResult());
            checkResultList.add(data);
        }
        //had_none3_list检测点上的功率密度(μw/cm²)（眼面部以外）
        if (StringUtils.isNotEmpty(wandFactors.getNoneIrradiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(50);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getNoneIrradiance()));
            String value = valueDataRemoveLabel(wandFactors.getNoneIrradiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_none4_list检测点上的照射量（眼面部以外）
        if (StringUtils.isNotEmpty(wandFactors.getNoneExposure())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(51);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getNoneExposure()));
            String value = valueDataRemoveLabel(wandFactors.getNoneExposure());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point8眼面部以外判定结果
        if (StringUtils.isNotEmpty(wandFactors.getNoneJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(52);
            data.setCheckValue(wandFactors.getNoneJudgeResult());
            checkResultList.add(data);
        }
        //总判定结果
        if (wandFactors.getJudgeResult() != null) {
            // The overall judge is read here because settingCheckResultValue adds no judge row for
            // item 5; it is stored only when present.
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(43);
            data.setCheckValue(wandFactors.getJudgeResult().toString());
            checkResultList.add(data);
        }
    }

    /**
     * 转换工频电磁检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getGPDCResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(54);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2 检测点上的电(磁)场强度(V/m(A/m))
        if (StringUtils.isNotEmpty(wandFactors.getFreqStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(55);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFreqStrength()));
            String value = valueDataRemoveLabel(wandFactors.getFreqStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换微波辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getWBFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point1辐射类型与波形，以逗号连接
        String strType = "";
        // Radiation type and wave type are joined as "type,wave". With only a type the text keeps
        // its trailing comma, for example "pulse,", and with neither no row is added.
        if (StringUtils.isNotEmpty(wandFactors.getRadiType())) {
            strType = wandFactors.getRadiType() + ",";
        }
        if (StringUtils.isNotEmpty(wandFactors.getWaveType())) {
            strType = strType + wandFactors.getWaveType();
        }
        if (StringUtils.isNotEmpty(strType)) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(58);
            data.setCheckValue(strType);
            checkResultList.add(data);
        }
        //had_point2辐射时间
        if (StringUtils.isNotEmpty(wandFactors.getRadiTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(59);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRadiTime()));
            String value = valueDataRemoveLabel(wandFactors.getRadiTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //日接受量
        if (StringUtils.isNotEmpty(wandFactors.getDaily())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(60);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getDaily()));
            String value = valueDataRemoveLabel(wandFactors.getDaily());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //平均值
        if (StringUtils.isNotEmpty(wandFactors.getAverage())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(61);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getAverage()));
            String value = valueDataRemoveLabel(wandFactors.getAverage());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //接触功率密度
        if (StringUtils.isNotEmpty(wandFactors.getTouchDensity())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(62);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchDensity()));
            String value = valueDataRemoveLabel(wandFactors.getTouchDensity());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换高频电磁场检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getGPDCCResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point2设备工作频率
        if (StringUtils.isNotEmpty(wandFactors.getFrequency())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(65);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getFrequency()));
            String value = valueDataRemoveLabel(wandFactors.getFrequency());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(66);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的电场强度
        if (StringUtils.isNotEmpty(wandFactors.getEletricStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(67);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getEletricStrength()));
            String value = valueDataRemoveLabel(wandFactors.getEletricStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point4检测点上的磁场强度
        if (StringUtils.isNotEmpty(wandFactors.getMagneticStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(68);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getMagneticStrength()));
            String value = valueDataRemoveLabel(wandFactors.getMagneticStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换超高频辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getCGPFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point1辐射类型
        if (StringUtils.isNotEmpty(wandFactors.getUhfrType())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(71);
            data.setCheckValue(wandFactors.getUhfrType());
            checkResultList.add(data);
        }
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(72);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2检测点上的功率密度
        if (StringUtils.isNotEmpty(wandFactors.getPowerDensity())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(73);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getPowerDensity()));
            String value = valueDataRemoveLabel(wandFactors.getPowerDensity());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point3检测点上的辐射强度
        if (StringUtils.isNotEmpty(wandFactors.getUhfrStrength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(74);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getUhfrStrength()));
            String value = valueDataRemoveLabel(wandFactors.getUhfrStrength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换手传振动检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getSCZDResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors
            , Long checkId, Long cid, Long resultNo) {
        //had_point2接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(85);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point2 4小时加速度
        if (StringUtils.isNotEmpty(wandFactors.getAccelet4h())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(86);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getAccelet4h()));
            String value = valueDataRemoveLabel(wandFactors.getAccelet4h());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 转换激光辐射检测数据
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getJGFSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors,
                                   Long checkId, Long cid, Long resultNo) {
        //had_point1暴露人体部分
        if (StringUtils.isNotEmpty(wandFactors.getTouchPart())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(89);
            data.setCheckValue(wandFactors.getTouchPart());
            checkResultList.add(data);
        }
        //had_point1接触时间
        if (StringUtils.isNotEmpty(wandFactors.getTouchTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(90);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getTouchTime()));
            String value = valueDataRemoveLabel(wandFactors.getTouchTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point1辐射源范围
        if (StringUtils.isNotEmpty(wandFactors.getRadiRange())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(91);
            data.setCheckValue(wandFactors.getRadiRange());
            checkResultList.add(data);
        }
        //had_point1检测点上的波长
        if (StringUtils.isNotEmpty(wandFactors.getWaveLength())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(92);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getWaveLength()));
            String value = valueDataRemoveLabel(wandFactors.getWaveLength());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point4照射时间
        if (StringUtils.isNotEmpty(wandFactors.getExposTime())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(93);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExposTime()));
            String value = valueDataRemoveLabel(wandFactors.getExposTime());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point3检测点上的照射量
        if (StringUtils.isNotEmpty(wandFactors.getExposAmount())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(94);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getExposAmount()));
            String value = valueDataRemoveLabel(wandFactors.getExposAmount());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //had_point3检测点上的辐射亮度
        if (StringUtils.isNotEmpty(wandFactors.getRadiance())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(95);
            data.setCheckValueRangeType(valueDataGetRangType(wandFactors.getRadiance()));
            String value = valueDataRemoveLabel(wandFactors.getRadiance());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
    }

    /**
     * 生活饮用水卫生检测结果保存
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getSWYSResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //游离余氯
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(99);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = this.valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //总余氯
        if (StringUtils.isNotEmpty(wandFactors.getCmeCmac())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(100);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCmeCmac()));
            String value = this.valueDataRemoveLabel(wandFactors.getCmeCmac());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //浑浊度
        if (StringUtils.isNotEmpty(wandFactors.getCtwa())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(101);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCtwa()));
            String value = this.valueDataRemoveLabel(wandFactors.getCtwa());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //色度
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(102);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = this.valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //粪大肠菌群
        if (StringUtils.isNotEmpty(wandFactors.getCsteCstel())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(103);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCsteCstel()));
            String value = this.valueDataRemoveLabel(wandFactors.getCsteCstel());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //缩减系数
        if (StringUtils.isNotEmpty(wandFactors.getReductionFactor())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(194);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getReductionFactor()));
            String value = this.valueDataRemoveLabel(wandFactors.getReductionFactor());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //风险因素数据
        if (wandFactors.getFactorId() != null) {
            //检测因素结果（其他检测因素时取括号内的名称）
            if (StringUtils.isNotEmpty(wandFactors.getFactorName())) {
                //VII.（855）微囊藻毒素（LR）(μg/L)
                // 其中包含全角字符，需要先转半角再解析取值
                String factorName = cn.belrilia.common.util.StringUtils.toDBC(wandFactors.getFactorName());
                // Unlike the chemical and dust helpers, only factor 658 with a parenthesized name
                // gets a custom factor; a name without parentheses is kept and no factor is
                // created.
                if (factorName.contains("(") && factorName.contains(")") && wandFactors.getFactorId().equals(658L)) {
                    HarmFactor factors = new HarmFactor();
                    factors.setType("生物因素");
                    factors.setNameCh(factorName.substring(factorName.indexOf("(") + 1, factorName.indexOf(")")));
                    Map<Boolean, HarmFactor> factorMap = harmFactorService.addOtherHarmFactorSubmit(factors, null, cid, false);
                    if (factorMap.get(false) != null) {
                        wandFactors.setFactorId(factorMap.get(false).getId());
                    } else {
                        wandFactors.setFactorId(factorMap.get(true).getId());
                    }
                }
            }
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(98);
            data.setCheckValue(wandFactors.getFactorId().toString());
            checkResultList.add(data);
        }

    }

    /**
     * 危险气候结果保存
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getWXQHResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //温度
        if (StringUtils.isNotEmpty(wandFactors.getTemperature())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(109);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getTemperature()));
            String value = this.valueDataRemoveLabel(wandFactors.getTemperature());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //温度判定
        if (StringUtils.isNotEmpty(wandFactors.getTempJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(110);
            data.setCheckValue(wandFactors.getTempJudgeResult());
            checkResultList.add(data);
        }
        //风速
        if (StringUtils.isNotEmpty(wandFactors.getWindSpeed())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(111);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getWindSpeed()));
            String value = this.valueDataRemoveLabel(wandFactors.getWindSpeed());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //风速判定
        if (StringUtils.isNotEmpty(wandFactors.getWindJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(112);
            data.setCheckValue(wandFactors.getWindJudgeResult());
            checkResultList.add(data);
        }
        //湿度
        if (StringUtils.isNotEmpty(wandFactors.getHumidity())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(113);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getHumidity()));
            String value = this.valueDataRemoveLabel(wandFactors.getHumidity());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }
        //湿度判定
        if (StringUtils.isNotEmpty(wandFactors.getHumiJudgeResult())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(114);
            data.setCheckValue(wandFactors.getHumiJudgeResult());
            checkResultList.add(data);
        }

    }

    /**
     * 接触人数及检测值结果保存
     *
     * @param checkResultList
     * @param wandFactors
     * @param checkId
     * @param cid
     * @param resultNo
     */
    private void getXFLResultData(List<CheckResult> checkResultList, WandaZywsCheckFactors wandFactors, Long checkId, Long cid, Long resultNo) {
        //接触人数
        if (StringUtils.isNotEmpty(wandFactors.getStaffNum())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(118);
            data.setCheckValue(wandFactors.getStaffNum());
            checkResultList.add(data);
        }
        //检测值
        if (StringUtils.isNotEmpty(wandFactors.getCheckValue())) {
            CheckResult data = getResultBaseInfo(checkId, cid, resultNo);
            data.setTargetId(116);
            data.setCheckValueRangeType(this.valueDataGetRangType(wandFactors.getCheckValue()));
            String value = this.valueDataRemoveLabel(wandFactors.getCheckValue());
            data.setCheckValue(value);
            data.setCheckValueMax(value);
            data.setCheckValueMin(value);
            checkResultList.add(data);
        }

    }

    /**
     * 指标线上来的很多都是 <0.002
     * 或者 0.005-0.01
     * 或者℃-℃-℃   温度
     * 或者 □-℃-□
     * 需要进行处理
     * 这个包含了多种情况，需要处理成  <  <=  -三种情况
     *
     * @param vaule
     * @return
     */
    public String valueDataRemoveLabel(String vaule) {
        // Strips comparison labels. "<=" is removed before "<", so "<=0.5" becomes "0.5" rather
        // than "=0.5"; "<0.002" becomes "0.002", "≤3" becomes "3", and "0.005-0.01" stays as it
        // is. Null or empty input returns an empty string, never null.
        if (StringUtils.isNotEmpty(vaule)) {
            vaule = vaule.replace("<=", "");
            vaule = vaule.replace("<", "");
            // Only a leading or trailing "-" is removed; the one joining a range such as
            // "0.005-0.01" stays.
            vaule = vaule.replaceAll("^-+|-+$", "");
            vaule = vaule.replace("≤", "");
        } else {
            vaule = "";
        }
        return vaule;
    }

    /**
     * 指标线上来的很多都是 <0.002
     * 或者 0.005-0.01
     * 或者℃-℃-℃   温度
     * 或者 □-℃-□
     * 需要进行处理
     * 这个包含了多种情况，需要处理成  <  <=  -三种情况
     *
     * @param vaule
     * @return
     */
    public Integer valueDataGetRangType(String vaule) {
        // Returns 1 for a range or a plain value, 3 for "<=" or "≤", and 2 for "<". The dash test
        // comes first, so "<0.1-0.2" gives 1, and null or empty text also gives 1. These codes
        // pair with the labels that valueDataRemoveLabel strips.
        if (StringUtils.isNotEmpty(vaule)) {
            //有-
            if (vaule.contains("-")) {
                return 1;
            }
            if (vaule.contains("<=") || vaule.contains("≤")) {
                return 3;
            }
            //有<
            if (vaule.contains("<")) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * 根据wandaZywsCheckId集合删除关联其他的检测计划
     *
     * @param sourceIdList
     * @return
     */
    @Transactional(readOnly = false)
    public List<CheckPlan> getCheckPlanByWandaSourceIdAndDeleteOther(List<String> sourceIdList) {
        // Loads valid plans linked to the given ids and keeps one per id: the newest create date,
        // then the larger id. It removes the selected items, results, over points and check
        // factors of the kept plans only, and returns those plans unchanged. Other plans with the
        // same link keep their rows.
        List<CheckPlan> list = lambdaQuery().in(CheckPlan::getWandaZywsCheckId, sourceIdList).eq(CheckPlan::getIsValid, true).list();
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        } else {
            // 同一wandaZywsCheckId只保留创建时间最新（其次id最大）的一条
            list = list.stream()
                    .collect(Collectors.toMap(CheckPlan::getWandaZywsCheckId, Function.identity(),
                            (a, b) -> {
                                int dateCompare = a.getCreateDate().compareTo(b.getCreateDate());
                                if (dateCompare != 0) {
                                    return dateCompare > 0 ? a : b;
                                }
                                return a.getId() > b.getId() ? a : b;
                            }))
                    .values().stream().collect(Collectors.toList());
            //不为空 去关联数据中删除
            List<Long> checkIdList = list.stream().map(BaseEntity::getId).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<CheckSelectItem> itemWrapper = new LambdaQueryWrapper<>();
            itemWrapper.in(CheckSelectItem::getCheckId, checkIdList);
            checkSelectItemService.remove(itemWrapper);
            LambdaQueryWrapper<CheckResult> resultWrapper = new LambdaQueryWrapper<>();
            resultWrapper.in(CheckResult::getCheckId, checkIdList);
            checkResultService.remove(resultWrapper);
            LambdaQueryWrapper<CheckOverPoint> checkOverPointWrapper = new LambdaQueryWrapper<>();
            checkOverPointWrapper.in(CheckOverPoint::getCheckId, checkIdList);
            checkOverPointService.remove(checkOverPointWrapper);
            LambdaQueryWrapper<CheckFactor> checkFactorWrapper = new LambdaQueryWrapper<>();
            checkFactorWrapper.in(CheckFactor::getCheckId, checkIdList);
            checkFactorService.remove(checkFactorWrapper);
            return list;
        }
    }

    /**
     * 根据检测wandaCheckIdList集合获取检测因素 和 属性
     *
     * @param wandaCheckIdList
     * @return
     */
    public Map<String, List<WandaZywsCheckFactors>> getWandaZywsCheckFactorsByWandaCheckIds(List<String> wandaCheckIdList, Boolean isFilterDelete) {
        // Loads factor rows for the checks and fills their attribute fields from the target table.
        // Each target names a factor by its sourceId and an attribute by field name. The value is
        // written by reflection into the matching field, declared on the factor class, that is
        // marked TableField(exist = false), with "/" stored as null. The rows are then grouped by
        // checkId.
        List<WandaZywsCheckFactors> list = dao.getWandaZywsCheckFactorsByWandaCheckIds(wandaCheckIdList);
        //需要时过滤掉状态是delete的数据
        if (isFilterDelete) {
            // isFilterDelete is unboxed, so it must not be null, and every row needs a non-null
            // itemOpState when filtering.
            list = list.stream().filter(item -> !item.getItemOpState().equals("delete")).collect(Collectors.toList());
        }
        //要匹配到指标
        Map<String, WandaZywsCheckFactors> map = list.stream().collect(Collectors.toMap(
                WandaZywsCheckFactors::getSourceId, Function.identity(),
                (k1, k2) -> k2));
        //查询指标集合
        List<String> factorsIdList = list.stream().map(WandaZywsCheckFactors::getSourceId).distinct().collect(Collectors.toList());
        // Factor rows sharing a sourceId collapse to the last one in the map, so only that row
        // receives target values; the others in the grouped result keep those fields unset.
        List<WandaZywsCheckTarget> targetList = dao.getWandaZywsCheckTargetListByFactorsIds(factorsIdList);
        for (WandaZywsCheckTarget target : targetList) {
            // Every target's factorsId must be in the map; a target for an unknown factor leaves
            // factor null, and the getClass call below throws.
            WandaZywsCheckFactors factor = map.get(target.getFactorsId());
            String attrName = target.getAttrName();
            String attrValue = target.getAttrValue();
            if (StringUtils.isNotBlank(attrValue) && attrValue.equals("/")) {
                attrValue = null;
            }
            // 按属性名写入非表字段
            Field[] fields = factor.getClass().getDeclaredFields();
            // Only fields declared on the factor class itself are searched, not inherited ones. A
            // field that cannot take the String value throws inside the try, which prints the
            // stack trace and moves on to the next field.
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    TableField exits = field.getAnnotation(TableField.class);
                    if (exits == null || exits.exist() == true) {
                        continue;
                    }
                    String name = field.getName();
                    if (name.equals(attrName)) {
                        field.set(factor, attrValue);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A row with a null checkId makes groupingBy throw.
        return list.stream().filter(Objects::nonNull).collect(Collectors.groupingBy(WandaZywsCheckFactors::getCheckId));
    }

    /**
     * Runs three checks over the given records and writes push log entries, each kind with its own
     * type code. The first kind is checks with no factor rows; the second is checks whose factor
     * rows the mapper reports (the reason lists the factor names); the third is checks having only
     * recheck or replenish records. errorList keeps the third kind from flagging a check already
     * flagged by the first two.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void inspectionAndReturnWanda(List<Long> wandaZywsCheckIdList) {
        logger.error("定时任务->校验万达仓数据并退回开始");
        XxlJobHelper.log("定时任务->校验万达仓数据并退回开始");
        Set<String> errorList = new HashSet<>();

        List<WandaZywsCheck> noCheckFactorys = ((CheckPlanMapper) dao).getHaveCheckNoCheckFactorys(wandaZywsCheckIdList);
        List<WandaCheckBackPushLog> pushLogNoDataList = new ArrayList<>();
        for (WandaZywsCheck wandaZywsCheck : noCheckFactorys) {
            if (wandaZywsCheck == null) {
                continue;
            }
            WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
            pushLog.setCheckId(wandaZywsCheck.getSourceId());
            pushLog.setCreateDate(wandaZywsCheck.getLoadTime());
            pushLog.setReason("");
            pushLogNoDataList.add(pushLog);
            errorList.add(wandaZywsCheck.getSourceId());
        }
        if (CollectionUtils.isNotEmpty(pushLogNoDataList)) {
            backPushLogService.distinctAddPushLog(pushLogNoDataList, WandCheckBackTypeEnm.noData.getCode());
            String collect = pushLogNoDataList.stream().filter(item->item!=null&&StringUtils.isNotBlank(item.getCheckId())).map(WandaCheckBackPushLog::getCheckId).collect(Collectors.joining(","));
            XxlJobHelper.log("检测主表数据已同步，无有效子表数据{}", collect);
        }

        // The id list is turned into strings for this query, and its rows are grouped by check
        // source id; a blank key or an empty group is skipped below.
        Map<String, List<WandaZywsCheckFactors>> workErrorList = ((CheckPlanMapper) baseMapper).getWandaWorkShopNameAndNumDiffer(wandaZywsCheckIdList.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList())).stream().filter(Objects::nonNull).collect(Collectors.groupingBy(WandaZywsCheckFactors::getCheckId));

        // 字表如果部门、车间、岗位相同并且对应人员不同
        List<WandaCheckBackPushLog> pushLogWorkErrorList = new ArrayList<>();
        for (Map.Entry<String, List<WandaZywsCheckFactors>> entry : workErrorList.entrySet()) {
            String key = entry.getKey();
            List<WandaZywsCheckFactors> value = entry.getValue();
            if (StringUtils.isBlank(key) || CollectionUtils.isEmpty(value)) {
                continue;
            }
            WandaZywsCheckFactors factors = value.get(0);
            WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
            pushLog.setCheckId(key);
            pushLog.setCreateDate(factors.getLoadTime());
            // Factor names are joined with no separator, so "A" and "B" give "AB".
            String collect = value.stream().filter(Objects::nonNull).map(WandaZywsCheckFactors::getFactorName).filter(org.apache.commons.lang3.StringUtils::isNotBlank).collect(Collectors.joining());
            pushLog.setReason("部门车间岗位相同但是人员不同:" + collect);
            pushLogWorkErrorList.add(pushLog);

            errorList.add(key);
        }
        if (CollectionUtils.isNotEmpty(pushLogWorkErrorList)) {
            backPushLogService.distinctAddPushLog(pushLogWorkErrorList, WandCheckBackTypeEnm.workError.getCode());
            String collect = pushLogWorkErrorList.stream().filter(item->item!=null&&StringUtils.isNotBlank(item.getCheckId())).map(WandaCheckBackPushLog::getCheckId).collect(Collectors.joining(","));
            XxlJobHelper.log("部门车间岗位相同但是人员不同{}", collect);
        }

        List<WandaZywsCheck> onlyRecheckAndReplenish = ((CheckPlanMapper) baseMapper).getOnlyRecheckAndReplenish(wandaZywsCheckIdList);

        List<WandaCheckBackPushLog> pushLogNoCheckList = new ArrayList<>();
        for (WandaZywsCheck wandaZywsCheck : onlyRecheckAndReplenish) {
            // 已因前面的校验退回的检测不再重复退回
            if (wandaZywsCheck != null && !errorList.contains(wandaZywsCheck.getSourceId())) {
                WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
                pushLog.setCheckId(wandaZywsCheck.getSourceId());
                pushLog.setCreateDate(wandaZywsCheck.getLoadTime());
                pushLog.setReason("请确认上传补检复检之前是否有已同步初检，若没有请重新上传此检测和初检");
                pushLogNoCheckList.add(pushLog);
            }
        }
        if (CollectionUtils.isNotEmpty(pushLogNoCheckList)) {
            backPushLogService.distinctAddPushLog(pushLogNoCheckList, WandCheckBackTypeEnm.verifyMain2.getCode());
            String collect = pushLogNoCheckList.stream().filter(item->item!=null&&StringUtils.isNotBlank(item.getCheckId())).map(WandaCheckBackPushLog::getCheckId).collect(Collectors.joining(","));
            XxlJobHelper.log("存在只有复检补检，无有效初检的{}", collect);
        }

        // These two calls run after all three checks have written their logs, and they run even
        // when nothing was flagged.
        backPushLogService.addPushLogByAlreadyPass(wandaZywsCheckIdList);

        backPushLogService.pushNotBackCheckData();
        logger.error("定时任务->校验万达仓数据并退回结束");
        XxlJobHelper.log("定时任务->校验万达仓数据并退回结束");
    }

    public Integer getEarliestCheckYear(Long cid, List<String> checkTypes) {
        if (null == cid || CollectionUtils.isEmpty(checkTypes)) {
            return null;
        }

        // This sorts ascending, so it returns the year of the earliest checkDateBegin among
        // the given types. It returns null when cid or the types are missing, or when no row
        // matches.
        CheckPlan checkPlan = this.lambdaQuery()
                .eq(CheckPlan::getCid, cid)
                .in(CheckPlan::getCheckType, checkTypes)
                .isNotNull(CheckPlan::getCheckDateBegin)
                .orderByAsc(CheckPlan::getCheckDateBegin)
                .last("limit 1")
                .one();

        if (null != checkPlan) {
            return checkPlan.getCheckDateBegin().getYear();
        }
        return null;
    }

    public List<CheckPlan> getLastUpdateCid(Date updateDate) {
        if (updateDate == null) {
            updateDate = cn.belrilia.common.util.DateUtils.getStartTime(cn.belrilia.common.util.DateUtils.addDay(new Date(), -1));
        }
        return ((CheckPlanMapper) dao).getLastUpdateCid(updateDate);
    }

    /**
     * PageHelper pages the mapper query that directly follows it; pageNum starts at 1.
     */
    @Override
    public PageInfo<CheckPlan> getNeedConvertFile(int pageNum, int pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        List<CheckPlan> list = ((CheckPlanMapper) dao).getNeedConvertFile();
        return new PageInfo<CheckPlan>(list);
    }

    /**
     * A null param gives an empty list. A missing or empty status list defaults to 2 and 3, and
     * that default is written back into the caller's param.
     */
    public List<CheckPlan> selectCheckPlanList(CheckPlanListParam param) {
        if (param == null) {
            return Collections.emptyList();
        }
        if (CollectionUtils.isEmpty(param.getReportStatusList())) {
            param.setReportStatusList(Arrays.asList(2, 3));
        }
        return ((CheckPlanMapper) baseMapper).selectCheckPlanList(param);
    }

    /**
     * Takes the first plan id the mapper returns for this company, passing null as the status, and
     * asks the over-point service for that id. No plan, or no over-point record, gives false;
     * otherwise the result is true only when overPoint is above 0, and overPoint must not be null.
     */
    public Boolean exitOverStandardLastly(Long cid) {
        List<Long> lastCheckPlanGroupByCid = ((CheckPlanMapper) baseMapper).getLastCheckPlanGroupByCid(Collections.singletonList(cid), null);
        if (CollectionUtils.isEmpty(lastCheckPlanGroupByCid)) {
            return false;
        }
        Long checkId = lastCheckPlanGroupByCid.get(0);

        CheckOverPoint checkOverPoint = checkOverPointService.get(checkId);
        if (Objects.isNull(checkOverPoint)) {
            return false;
        }
        return checkOverPoint.getOverPoint() > 0;
    }

    public List<CheckPlanCountBo> collectFinishCheck(List<Long> cidList) {
        return ((CheckPlanMapper) baseMapper).collectFinishCheck(cidList);
    }

    /**
     * Returns the earliest begin date among plans of the given types with status 2 or 3, formatted
     * by DateUtil.formatDate. Returns null when cid is null or nothing matches.
     */
    public String getEarlyCheckPlan(Long cid, List<Integer> typeList, Map<String, String> param) {
        if (cid == null) {
            return null;
        }

        CheckPlan one = this.lambdaQuery()
                .eq(CheckPlan::getCid, cid)
                .in(CheckPlan::getCheckType, typeList)
                .in(CheckPlan::getReportStatus, Arrays.asList(2, 3))
                .isNotNull(CheckPlan::getCheckDateBegin)
                .orderByAsc(CheckPlan::getCheckDateBegin)
                .last("limit 1").one();

        if (null != one && one.getCheckDateBegin() != null) {
            return DateUtil.formatDate(one.getCheckDateBegin());
        }
        return null;
    }

    /**
     * Builds the view of one plan. When the plan came from imported records that include a recheck
     * or replenish, the view is split into base, recheck and replenish parts. A null id or a
     * missing plan throws RuntimeException. Plans without that kind of history return one base
     * model built from the stored plan plus the names the mapper supplies.
     */
    public CheckPlanViewListModel getHcCheckPlanCheckingById(Long checkId) {
        CheckPlanViewListModel data = new CheckPlanViewListModel();
        if (checkId == null) {
            throw new RuntimeException("检测id不能为空");
        }
        CheckPlan checkPlan = this.getById(checkId);
        if (checkPlan == null) {
            throw new RuntimeException("检测不存在");
        }
        List<WandaZywsCheck> wandaZywsChecks = new ArrayList<>();
        // 同步万达的过来,要看第三方同步过来的此检测项目是否有初检数据
        if (StringUtils.isNotBlank(checkPlan.getWandaZywsCheckId())) {
            // The distinct source check ids on the plan's results identify the imported records
            // the plan was built from; their details are loaded only when at least one id exists.
            List<String> sourceCheckIds = resultService.listObjs(new QueryWrapper<CheckResult>().select("DISTINCT source_check_id").lambda()
                    .eq(CheckResult::getCheckId, checkId).isNotNull(CheckResult::getSourceCheckId), (value) -> String.valueOf(value.toString()));

            if (CollectionUtils.isNotEmpty(sourceCheckIds)) {
                wandaZywsChecks = ((CheckPlanMapper) baseMapper).getWandaCheckInfo(sourceCheckIds);
            }
        }
        // 只有这种万达同步的并且有初检的才返回例如，识别码最新的是复检或者补检,且原先有初检的才需要返回修改信息
        boolean present = wandaZywsChecks.stream().anyMatch(item -> item != null && item.getCheckOpState() != null && (item.getCheckOpState().equals("recheck") || item.getCheckOpState().equals("replenish")));
        if (StringUtils.isBlank(checkPlan.getWandaZywsCheckId()) || !present) {
            CheckPlanViewModel model = new CheckPlanViewModel();
            CheckPlanViewModel supplyModel = ((CheckPlanMapper) baseMapper).supplyCheckPlanViewModel(checkId);
            model.setThirdOrgName(supplyModel.getThirdOrgName());
            model.setCompanyName(supplyModel.getCompanyName());
            model.setId(checkId);
            setCheckPlanViewModel(model, checkPlan);
            data.setBaseCheck(model);
            return data;
        }

        List<CheckPlanViewModel> reChecks = new ArrayList<>();
        List<CheckPlanViewModel> replenishChecks = new ArrayList<>();
        // Each record becomes a temporary plan through settingCheckPlanValue, which draws an id
        // that is never saved, and is shown under its own sourceId. An add, update or null state
        // becomes the base model carrying the real plan id, and a later such record replaces an
        // earlier one. Recheck and replenish records go to their lists with no id, and any other
        // state is dropped.
        for (WandaZywsCheck item : wandaZywsChecks) {
            if (item == null) {
                continue;
            }
            CheckPlan checkPlanTemp = new CheckPlan();
            settingCheckPlanValue(item, checkPlanTemp);
            checkPlanTemp.setWandaZywsCheckId(item.getSourceId());
            CheckPlanViewModel model = new CheckPlanViewModel();

            model.setCheckOpState(item.getCheckOpState());
            model.setThirdOrgName(item.getOrgName2());
            model.setCompanyName(item.getComName2());
            setCheckPlanViewModel(model, checkPlanTemp);
            if (item.getCheckOpState() != null && !item.getCheckOpState().equals("add") && !item.getCheckOpState().equals("update")) {
                if (item.getCheckOpState().equals("recheck")) {
                    model.setId(null);
                    reChecks.add(model);
                } else if (item.getCheckOpState().equals("replenish")) {
                    model.setId(null);
                    replenishChecks.add(model);
                }

            } else {
                model.setId(checkId);
                data.setBaseCheck(model);
            }
        }
        data.setReChecks(reChecks);
        data.setReplenishChecks(replenishChecks);
        return data;
    }

    public List<CheckPlanList> getCheckPlanListByCids(CheckPlanListParam checkPlanListParam) {
        return this.getCheckPlanList(checkPlanListParam);
    }

    /**
     * Copies the display fields and derives the text ones. checkTime is "2023-05-01至2023-05-03"
     * when both dates exist, just the begin date when there is no end, and "至2023-05-03" when
     * there is only an end.
     */
    public void setCheckPlanViewModel(CheckPlanViewModel model, CheckPlan checkPlan) {
        model.setCheckWorkName(checkPlan.getCheckWorkName());
        model.setRegisterName(checkPlan.getRegisterName());
        model.setCheckDateBegin(checkPlan.getCheckDateBegin());
        model.setCheckDateEnd(checkPlan.getCheckDateEnd());
        model.setTargetStandardId(checkPlan.getTargetStandardId());
        model.setCheckType(checkPlan.getCheckType());
        model.setCheckPointMapFileIds(checkPlan.getCheckPointMapFileIds());
        model.setCheckReportFileIds(checkPlan.getCheckReportFileIds());
        model.setGiveReportDate(checkPlan.getGiveReportDate());
        model.setWandaZywsCheckId(checkPlan.getWandaZywsCheckId());
        model.setIndustryName(checkPlan.getIndustryName());
        model.setCreateDate(checkPlan.getCreateDate());
        String checkTime = "";
        if (model.getCheckDateBegin() != null) {
            checkTime = model.getCheckDateBegin().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
        if (model.getCheckDateEnd() != null) {
            checkTime = checkTime + "至" + model.getCheckDateEnd().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
        model.setCheckTime(checkTime);
        LocalDateTime giveReportDate = model.getGiveReportDate();
        if (giveReportDate != null) {
            model.setGiveReportDateStr(giveReportDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        }
        // A null standard id shows "/", ids 1 and 2 get their standard names, and any other id
        // leaves the text unset. Check types work the same way for 2, 3 and 4.
        if (model.getTargetStandardId() == null) {
            model.setTargetStandardStr("/");
        } else {

            if (model.getTargetStandardId().equals(1L)) {
                model.setTargetStandardStr("GBZ 2.1-2007");
            } else if (model.getTargetStandardId().equals(2L)) {
                model.setTargetStandardStr("GBZ 2.1-2019");
            }
        }

        if (model.getCheckType() == null) {
            model.setCheckTypeStr("/");
        } else {

            if (model.getCheckType().equals(2L)) {
                model.setCheckTypeStr("定期检测");
            } else if (model.getCheckType().equals(3L)) {
                model.setCheckTypeStr("现状评价");
            } else if (model.getCheckType().equals(4L)) {
                model.setCheckTypeStr("控评效果评价");
            }
        }
        // For imported plans, the report and point-map fields hold comma-separated URLs, and each
        // URL maps to its last path segment as a file name, so "x/y/report.pdf" maps to
        // "report.pdf". A URL ending in "/" maps to the segment before it, because split drops
        // trailing empty strings.
        if (StringUtils.isNotBlank(model.getWandaZywsCheckId())) {
            if (StringUtils.isNotBlank(model.getCheckReportFileIds())) {
                String[] urls = model.getCheckReportFileIds().split(",");
                Map<String, String> reportFileNameAndUrlMap = new HashMap<>();
                for (int i = 0; i < urls.length; i++) {
                    String[] reportFileName = urls[i].split("/");
                    if (reportFileName.length > 0) {
                        String url = urls[i];
                        reportFileNameAndUrlMap.put(url, reportFileName[reportFileName.length - 1]);
                    }
                }
                model.setReportFileNameAndUrlMap(reportFileNameAndUrlMap);
            }
            if (StringUtils.isNotBlank(model.getCheckPointMapFileIds())) {
                String[] urls = model.getCheckPointMapFileIds().split(",");
                Map<String, String> pointMapFileNameAndUrlMap = new HashMap<>();
                for (int i = 0; i < urls.length; i++) {
                    String[] pointMapFileName = urls[i].split("/");
                    if (pointMapFileName.length > 0) {
                        String url = urls[i];
                        pointMapFileNameAndUrlMap.put(url, pointMapFileName[pointMapFileName.length - 1]);
                    }
                }
                model.setPointMapFileNameAndUrlMap(pointMapFileNameAndUrlMap);
            }
        }
    }
}
