/*
 * Builds one summary row per cid in the WandaZywsSuplawCollect table from two XXL-JOB handlers.
 * collectSpuInfo and collectLawInfo each read per-cid year rows from the DAO and group them by
 * cid. Under a shared Redisson lock, each handler marks every cid with state 1 when the current
 * year is present and 2 otherwise, setting supState or lawState respectively. collectSpuLawInfo
 * then splits the results into updates of existing rows, matched by cid, and inserts under fresh
 * ids. The lock is released only after the surrounding transaction finishes.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.services.wanda.api.entity.WandaZywsSuplawCollect;
import cn.belrilia.services.wanda.api.service.IWandaZywsSuplawCollectService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsSuplawCollectMapper;
import cn.belrilia.snowflake.IdWorker;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 监管信息统计
 */
@Service
@DubboService(timeout = 600000)
public class WandaZywsSuplawCollectServiceImpl extends BaseServiceImpl<WandaZywsSuplawCollectMapper, WandaZywsSuplawCollect> implements IWandaZywsSuplawCollectService {

	/**
	 * Supplies primary keys for summary rows inserted for cids that have no stored row yet.
	 */
	@Autowired
	protected IdWorker idworker;

	private static final int BATCH_SIZE = 1000;

	@Autowired
	RedissonClient client;

	/**
	 * Both job handlers lock this same key, so a supervision run and an enforcement run never
	 * write the summary table concurrently.
	 */
	private static final String WANDAZYWSSUPLAWCOLLECT_LOCKKEY = "wandazywssuplawcollect_lockkey";

	@Transactional(readOnly = false)
	@XxlJob("WandaZywsSuplawCollect-collectSpuInfo")
	public void collectSpuInfo() throws InterruptedException{
		// Year rows are read before the lock is taken. tryLock waits up to five minutes; if it
		// still fails, the handler returns without writing anything.
		XxlJobHelper.log("开始统计监督信息.. ");
		List<WandaZywsSuplawCollect> cidYearDataList = dao.collectSpu();
		if (CollectionUtils.isEmpty(cidYearDataList)) {
			return;
		}
		Map<Long, List<WandaZywsSuplawCollect>> cidYearDataMap = cidYearDataList.stream().collect(Collectors.groupingBy(WandaZywsSuplawCollect::getCid));
		RLock lock = client.getLock(WANDAZYWSSUPLAWCOLLECT_LOCKKEY);
		boolean tryLock = lock.tryLock(5, TimeUnit.MINUTES);
		if (tryLock) {
			XxlJobHelper.log("获得wandazywssuplawcollect_lockkey 锁.. ");
			try {
				Set<Long> cidSet = cidYearDataMap.keySet();
				int thisYear = DateUtils.getThisYear();
				List<WandaZywsSuplawCollect> resultList = new ArrayList<>();
				for (Long cid : cidSet) {
					WandaZywsSuplawCollect collect = new WandaZywsSuplawCollect();
					collect.setCid(cid);
					List<WandaZywsSuplawCollect> yearDataSet = cidYearDataMap.get(cid);
					if (CollectionUtils.isEmpty(yearDataSet)) {
						continue;
					}
					Set<Integer> yearSet = yearDataSet.stream().map(WandaZywsSuplawCollect::getYeardata).collect(Collectors.toSet());
					// With Y as the value of DateUtils.getThisYear(), a cid with rows for Y and
					// Y-1 gets supState 1, and one with rows only for Y-2 gets 2. groupingBy never
					// creates empty lists, so every grouped cid reaches one of the two states.
					if (yearSet.contains(thisYear)) {
						collect.setSupState(1);
					}else if(yearSet.size() > 0) {
						collect.setSupState(2);
					}
					resultList.add(collect);
				}
				// These objects carry only cid and supState; lawState is left unset.
				collectSpuLawInfo(resultList);
			} finally {
				// Released once the transaction completes, so a failure cannot leave the lock held.
				unlockAfterCompletion(lock);
			}
		}
		return;
	}

	@Transactional(readOnly = false)
	@XxlJob("WandaZywsSuplawCollect-collectLawInfo")
	public void collectLawInfo() throws InterruptedException{
		// Mirrors collectSpuInfo but sets lawState. Any failure inside the locked block is printed
		// and rethrown, so the caller and the transaction still see it.
		XxlJobHelper.log("开始统计执法信息.. ");
		List<WandaZywsSuplawCollect> cidYearDataList = dao.collectLaw();
		if (CollectionUtils.isEmpty(cidYearDataList)) {
			return;
		}
		Map<Long, List<WandaZywsSuplawCollect>> cidYearDataMap = cidYearDataList.stream().collect(Collectors.groupingBy(WandaZywsSuplawCollect::getCid));
		RLock lock = client.getLock(WANDAZYWSSUPLAWCOLLECT_LOCKKEY);
		boolean tryLock = lock.tryLock(5, TimeUnit.MINUTES);
		if (tryLock) {
			XxlJobHelper.log("获得wandazywssuplawcollect_lockkey 锁.. ");
			try {
				if (MapUtils.isEmpty(cidYearDataMap)) {
					return;
				}
				Set<Long> cidSet = cidYearDataMap.keySet();
				int thisYear = DateUtils.getThisYear();
				List<WandaZywsSuplawCollect> resultList = new ArrayList<>();
				for (Long cid : cidSet) {
					WandaZywsSuplawCollect collect = new WandaZywsSuplawCollect();
					collect.setCid(cid);
					List<WandaZywsSuplawCollect> yearDataSet = cidYearDataMap.get(cid);
					if (CollectionUtils.isEmpty(yearDataSet)) {
						continue;
					}
					Set<Integer> yearSet = yearDataSet.stream().map(WandaZywsSuplawCollect::getYeardata).collect(Collectors.toSet());
					if (yearSet.contains(thisYear)) {
						collect.setLawState(1);
					}else if(yearSet.size() > 0) {
						collect.setLawState(2);
					}
					resultList.add(collect);
				}
				collectSpuLawInfo(resultList);
			}catch (Exception e) {
				e.printStackTrace();
				throw e;
			}finally {
				unlockAfterCompletion(lock);
			}
		}
	}

	/**
	 * A null or empty list writes nothing.
	 */
	@Transactional(readOnly = false)
	public void collectSpuLawInfo(List<WandaZywsSuplawCollect> list) {

		if(CollectionUtils.isEmpty(list)){
			return;
		}
		
		// Every stored summary row is loaded to build a cid-to-id map. Collectors.toMap throws
		// IllegalStateException if two stored rows share a cid.
		List<WandaZywsSuplawCollect> allData = dao.getAllData();
		Map<Long, Long> cidIdMap = new HashMap<>();

		if(CollectionUtils.isNotEmpty(allData)){
			cidIdMap = allData.stream().collect(Collectors.toMap(WandaZywsSuplawCollect::getCid,WandaZywsSuplawCollect::getId));
		}
		List<WandaZywsSuplawCollect> addList = new ArrayList<>();
		List<WandaZywsSuplawCollect> updateList = new ArrayList<>();
		for(WandaZywsSuplawCollect wandaZywsSuplawCollect: list){
			// A known cid reuses the stored id and is stamped with an update date. An unknown cid
			// receives a new id and a create date, so each input row lands in exactly one of the
			// two lists.
			if(cidIdMap.containsKey(wandaZywsSuplawCollect.getCid())) {
				Long collectId = cidIdMap.get(wandaZywsSuplawCollect.getCid());
				wandaZywsSuplawCollect.setId(collectId);
				wandaZywsSuplawCollect.setUpdateDate(new Date());
				updateList.add(wandaZywsSuplawCollect);
			}else  {
				wandaZywsSuplawCollect.setId(idworker.nextId());
				wandaZywsSuplawCollect.setCreateDate(new Date());
				addList.add(wandaZywsSuplawCollect);
			}
		}

		if(CollectionUtils.isNotEmpty(addList)){
			// Inserts are issued before updates, each through batchUpdateOrInsert with the
			// mapper's selective statement.
			batchUpdateOrInsert(addList, WandaZywsSuplawCollectMapper.class,(item,mapper)->mapper.insertSelective(item));
		}

		if(CollectionUtils.isNotEmpty(updateList)){
			batchUpdateOrInsert(updateList, WandaZywsSuplawCollectMapper.class,(item,mapper)->mapper.updateByPrimaryKeySelective(item));
		}
	}

	/**
	 * Inside an active transaction, the unlock is deferred to afterCompletion, which runs after
	 * both commit and rollback, so the other job cannot take the lock until this run's writes are
	 * final. Outside a transaction, the lock is released at once.
	 */
	private static void unlockAfterCompletion(RLock lock) {
		if (TransactionSynchronizationManager.isSynchronizationActive()) {
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
				@Override
				public void afterCompletion(int status) {
					lock.unlock();
				}
			});
		} else {
			lock.unlock();
		}
	}

}
