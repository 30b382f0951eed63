package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;

import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.ibatis.logging.LogFactory;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import tk.mybatis.mapper.entity.Example;

/**
 * 万达仓拉取数据服务的基础类：tk.mybatis 的 mapper（dao）、雪花 id（idworker）、按批提交的逐条写入
 */
public abstract class BaseServiceImpl<M extends HSEMapper<T>, T> implements IBaseService<T> {

    /**
     * Rows sent to the database per batch flush.
     */
    private static final int BATCH_SIZE = 1000;

    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    protected M dao;

    @Autowired
    protected IdWorker idworker;

    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Override
    public T getById(Object id) {
        return dao.selectByPrimaryKey(id);
    }

    public List<T> getListByExample(Example example) {
        return dao.selectByExample(example);
    }

    /**
     * Runs the given mapper call for each item on one batch session (joining the current transaction), flushed every
     * BATCH_SIZE items; returns the number of items written.
     */
    public int batchUpdateOrInsert(List<T> list, Class<M> mapperClass, BiConsumer<T, M> consumer) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        SqlHelper.executeBatch(sqlSessionFactory, LogFactory.getLog(getClass()), list, BATCH_SIZE,
                (sqlSession, item) -> consumer.accept(item, sqlSession.getMapper(mapperClass)));
        return list.size();
    }
}
