// Stand-in for the platform's popular-science service of the ZLB app: articles in the MariaDB table science_info,
// the users' evaluations in science_info_evaluation (db/schema.sql).
package stubs.platformservices.zlb;

import cn.belrilia.modules.health.zlb.entity.InfoEvaluation;
import cn.belrilia.modules.health.zlb.model.ScienceInfoModel;
import cn.belrilia.modules.health.zlb.model.ScienceModel;
import cn.belrilia.modules.health.zlb.model.ScienceSearchVo;
import cn.belrilia.modules.health.zlb.service.science.IScienceService;

import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@DubboService
@RequiredArgsConstructor
public class ScienceServiceImpl implements IScienceService {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public PageInfo<ScienceModel> page(ScienceSearchVo searchVo) {
        int pageNum = searchVo.getPageNum() == null || searchVo.getPageNum() < 1 ? 1 : searchVo.getPageNum();
        int pageSize = searchVo.getPageSize() == null || searchVo.getPageSize() < 1 ? 10 : searchVo.getPageSize();
        String title = "%" + (searchVo.getTitle() == null ? "" : searchVo.getTitle()) + "%";
        long total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM science_info WHERE is_valid = 1 AND title LIKE ?", Long.class, title);
        List<ScienceModel> list = jdbcTemplate.query("SELECT id, title, summary, publish_date FROM science_info WHERE is_valid = 1"
                        + " AND title LIKE ? ORDER BY publish_date DESC, id DESC LIMIT ? OFFSET ?",
                new BeanPropertyRowMapper<>(ScienceModel.class), title, pageSize, (pageNum - 1) * pageSize);
        PageInfo<ScienceModel> page = new PageInfo<>(list);
        page.setTotal(total);
        page.setPageNum(pageNum);
        page.setPageSize(pageSize);
        page.setPages((int) ((total + pageSize - 1) / pageSize));
        page.setHasNextPage(pageNum < page.getPages());
        page.setIsLastPage(pageNum >= page.getPages());
        return page;
    }

    @Override
    public ScienceInfoModel getBigTextById(Long id) {
        List<ScienceInfoModel> list = jdbcTemplate.query("SELECT id, title, author, publish_date, content FROM science_info"
                + " WHERE id = ? AND is_valid = 1", new BeanPropertyRowMapper<>(ScienceInfoModel.class), id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public InfoEvaluation checkEvaluate(InfoEvaluation evaluation) {
        List<InfoEvaluation> list = jdbcTemplate.query("SELECT info_id, user_id, evaluation, content, create_date FROM science_info_evaluation"
                        + " WHERE info_id = ? AND user_id = ?", new BeanPropertyRowMapper<>(InfoEvaluation.class),
                evaluation.getInfoId(), evaluation.getUserId());
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public InfoEvaluation saveEvaluate(InfoEvaluation evaluation) {
        if (getBigTextById(evaluation.getInfoId()) == null) {
            throw new BusinessException("科普文章【" + evaluation.getInfoId() + "】不存在");
        }
        jdbcTemplate.update("INSERT INTO science_info_evaluation (info_id, user_id, evaluation, content, create_date) VALUES (?, ?, ?, ?, NOW())"
                        + " ON DUPLICATE KEY UPDATE evaluation = VALUES(evaluation), content = VALUES(content), create_date = NOW()",
                evaluation.getInfoId(), evaluation.getUserId(), evaluation.getEvaluation(), evaluation.getContent());
        return checkEvaluate(evaluation);
    }
}
