-- Tables of HazardFactorInspection (005_hfi), columns from the entities of 006_api (snake_case).

-- 检测项目 (CheckItem), read into a cache at startup
CREATE TABLE IF NOT EXISTS check_item (
    id          BIGINT       NOT NULL,
    name        VARCHAR(255),
    item_type   INT,
    factor_type VARCHAR(64),
    factor_id   BIGINT,
    create_by   BIGINT,
    update_by   BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- 检测指标 (CheckTarget), read into a cache at startup
CREATE TABLE IF NOT EXISTS check_target (
    id          BIGINT       NOT NULL,
    item_id     BIGINT,
    standard_id BIGINT,
    create_by   BIGINT,
    update_by   BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_check_target_item_id (item_id)
) DEFAULT CHARACTER SET utf8mb4;

-- 检测数据历史快照 (CheckHistoryData): a check plan with its results, as JSON
CREATE TABLE IF NOT EXISTS check_history_data (
    id          BIGINT       NOT NULL,
    check_id    BIGINT,
    cid         BIGINT,
    content     LONGTEXT,
    create_by   BIGINT,
    update_by   BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_check_history_data_check_id (check_id),
    KEY idx_check_history_data_cid (cid)
) DEFAULT CHARACTER SET utf8mb4;

-- Check plans, results, statistics and exposure-risk evaluations, columns from the entities of 006_api

CREATE TABLE IF NOT EXISTS check_factor (
    id BIGINT NOT NULL,
    cid BIGINT,
    check_id BIGINT,
    factor_id BIGINT,
    factor_name VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_over_point (
    id BIGINT NOT NULL,
    cid BIGINT,
    check_id BIGINT,
    check_point INT,
    pass_point INT,
    over_point INT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_plan (
    id BIGINT NOT NULL,
    cid BIGINT,
    target_standard_id BIGINT,
    check_work_no VARCHAR(255),
    check_work_name VARCHAR(255),
    check_date_begin DATETIME,
    check_date_end DATETIME,
    check_type BIGINT,
    check_from INT,
    manager BIGINT,
    manager_name VARCHAR(255),
    check_service_type INT,
    third_org_id BIGINT,
    dept_id BIGINT,
    check_report_name VARCHAR(255),
    check_report_location VARCHAR(255),
    check_report_file_ids TEXT,
    contract_location VARCHAR(255),
    contract_file_ids TEXT,
    check_point_map_file_ids TEXT,
    check_result_certificate_file_ids TEXT,
    related_job_evaluation_id BIGINT,
    evaluate_id BIGINT,
    edit_status INT,
    check_plan_type INT,
    check_pids VARCHAR(255),
    project_name VARCHAR(255),
    project_area_id BIGINT,
    project_address VARCHAR(255),
    give_report_date DATETIME,
    report_status INT,
    report_date DATETIME,
    contact_name VARCHAR(255),
    contact_phone VARCHAR(255),
    register_name VARCHAR(255),
    relevance_status INT,
    relevance_date DATETIME,
    check_evaluation_report_file_ids TEXT,
    check_evaluation_report_location VARCHAR(255),
    org_ids TEXT,
    last_check_ids TEXT,
    reform_ids TEXT,
    risk_expose_evaluate_id BIGINT,
    wanda_zyws_check_id VARCHAR(255),
    industry_name VARCHAR(255),
    industry_code VARCHAR(255),
    risk_level INT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_plan_view_record (
    id BIGINT NOT NULL,
    check_id BIGINT,
    staff_id BIGINT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_point_ignore (
    id BIGINT NOT NULL,
    cid BIGINT,
    result_no BIGINT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_result (
    id BIGINT NOT NULL,
    check_id BIGINT,
    cid BIGINT,
    result_no BIGINT,
    target_id INT,
    check_value VARCHAR(255),
    check_value_range_type INT,
    check_value_min VARCHAR(255),
    check_value_max VARCHAR(255),
    unit VARCHAR(255),
    source_id VARCHAR(255),
    source_check_id VARCHAR(255),
    item_op_state VARCHAR(255),
    old_item_id VARCHAR(255),
    check_code VARCHAR(255),
    reason VARCHAR(255),
    is_risk TINYINT(1),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_select_item (
    id BIGINT NOT NULL,
    check_id BIGINT,
    item_id INT,
    cid BIGINT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS check_target_standard (
    id BIGINT NOT NULL,
    start_date DATE,
    end_date DATE,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS com_over_rate (
    id BIGINT NOT NULL,
    cid BIGINT,
    industry_id BIGINT,
    c_name VARCHAR(255),
    chemical_rate VARCHAR(255),
    dust_rate VARCHAR(255),
    noise_values VARCHAR(255),
    total_rate VARCHAR(255),
    work_address VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS have_add_reform_check_point (
    id BIGINT NOT NULL,
    cid BIGINT,
    batch_no BIGINT,
    result_no BIGINT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS hc_check_type (
    id BIGINT NOT NULL,
    check_typ_name VARCHAR(255),
    description VARCHAR(255),
    check_type_flag VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS ray_device (
    id BIGINT NOT NULL,
    check_id BIGINT,
    name VARCHAR(255),
    model_no VARCHAR(255),
    capacity VARCHAR(255),
    check_condition VARCHAR(255),
    site_name VARCHAR(255),
    workshop_name VARCHAR(255),
    work_name VARCHAR(255),
    harm_staff_count INT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS ray_source_device (
    id BIGINT NOT NULL,
    check_id BIGINT,
    name VARCHAR(255),
    ray_source_no VARCHAR(255),
    sign_no VARCHAR(255),
    nucleus_el VARCHAR(255),
    now_active_degree VARCHAR(255),
    factory_active_degree VARCHAR(255),
    install_location VARCHAR(255),
    workshop_name VARCHAR(255),
    work_name VARCHAR(255),
    harm_staff_count INT,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS risk_expose_evaluate (
    id BIGINT NOT NULL,
    type INT,
    check_plan_id BIGINT,
    cid BIGINT,
    org_id BIGINT,
    work_no VARCHAR(255),
    project_name VARCHAR(255),
    check_date DATETIME,
    check_date_end DATETIME,
    target_standard_id BIGINT,
    project_area_id BIGINT,
    project_address VARCHAR(255),
    risk_type INT,
    report_status INT,
    report_date DATETIME,
    data_update_date DATETIME,
    risk_level INT,
    is_ignore TINYINT(1),
    check_type BIGINT,
    source_id BIGINT,
    flag INT,
    redundant_source_tables_ids TEXT,
    wanda_zyws_check_id VARCHAR(255),
    wanda_zyws_report_id VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS risk_expose_evaluate_data (
    id BIGINT NOT NULL,
    risk_expose_evaluate_id BIGINT,
    workshop VARCHAR(255),
    work_name VARCHAR(255),
    work_num INT,
    check_point VARCHAR(255),
    factor_id VARCHAR(255),
    factor_name VARCHAR(255),
    ctwa VARCHAR(255),
    cstel VARCHAR(255),
    cste VARCHAR(255),
    cmac VARCHAR(255),
    cme VARCHAR(255),
    exceed_limit VARCHAR(255),
    pe_pc_twa VARCHAR(255),
    reduction_factor VARCHAR(255),
    noise_level VARCHAR(255),
    other_factor_value VARCHAR(255),
    touch_level INT,
    check_touch_level INT,
    factor_nature INT,
    can_edit TINYINT(1),
    factor_attr_twa VARCHAR(255),
    factor_abnormal TINYINT(1),
    data_source INT,
    source_id VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS microcom_risk_expose_evaluate (
    id BIGINT NOT NULL,
    type INT,
    check_plan_id BIGINT,
    cid BIGINT,
    org_id BIGINT,
    work_no VARCHAR(255),
    project_name VARCHAR(255),
    check_date DATETIME,
    check_date_end DATETIME,
    target_standard_id BIGINT,
    project_area_id BIGINT,
    project_address VARCHAR(255),
    risk_type INT,
    report_status INT,
    report_date DATETIME,
    data_update_date DATETIME,
    risk_level INT,
    is_ignore TINYINT(1),
    check_type BIGINT,
    source_id BIGINT,
    flag INT,
    redundant_source_tables_ids TEXT,
    wanda_zyws_check_id VARCHAR(255),
    wanda_zyws_report_id VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS microcom_risk_expose_evaluate_data (
    id BIGINT NOT NULL,
    risk_expose_evaluate_id BIGINT,
    workshop VARCHAR(255),
    work_name VARCHAR(255),
    work_num INT,
    check_point VARCHAR(255),
    factor_id VARCHAR(255),
    factor_name VARCHAR(255),
    ctwa VARCHAR(255),
    cstel VARCHAR(255),
    cste VARCHAR(255),
    cmac VARCHAR(255),
    cme VARCHAR(255),
    exceed_limit VARCHAR(255),
    pe_pc_twa VARCHAR(255),
    reduction_factor VARCHAR(255),
    noise_level VARCHAR(255),
    other_factor_value VARCHAR(255),
    touch_level INT,
    check_touch_level INT,
    factor_nature INT,
    can_edit TINYINT(1),
    factor_attr_twa VARCHAR(255),
    factor_abnormal TINYINT(1),
    data_source INT,
    source_id VARCHAR(255),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- 检测因素前置数据 (CheckFactorTemp) and 企业接害汇总 (RiskPickUpReports), made by ScheduleTask-generatePickUpReports
CREATE TABLE IF NOT EXISTS check_factor_temp (
    id BIGINT NOT NULL,
    cid BIGINT,
    check_date DATETIME,
    check_id BIGINT,
    risk_id BIGINT,
    harms_name VARCHAR(255),
    harms_id VARCHAR(255),
    param_code VARCHAR(64),
    result VARCHAR(255),
    type VARCHAR(32),
    data_update_date DATETIME,
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1) DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_check_factor_temp_cid (cid)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS risk_pick_up_reports (
    id BIGINT NOT NULL,
    cid BIGINT,
    risk_id BIGINT,
    check_date DATETIME,
    belong_type INT,
    province_id BIGINT,
    city_id BIGINT,
    area_id BIGINT,
    street_id BIGINT,
    staff_count INT,
    harm_over_num INT,
    total INT, hx INT, fc INT, wl INT, fs INT, sw INT, qt INT, qtzdy INT,
    xc_num INT, mc_num INT, smc_num INT, q_num INT, b_num INT, zs_num INT,
    zy INT, jhrs INT, serious INT, normal INT,
    create_date DATETIME,
    PRIMARY KEY (id),
    KEY idx_risk_pick_up_reports_cid (cid)
) DEFAULT CHARACTER SET utf8mb4;

-- results replaced by a later Wanda upload, kept as they were (CheckPlanMapper.backUpWandCheckUpdateAndDel)
CREATE TABLE IF NOT EXISTS check_result_wanda_backup (
    backup_id BIGINT NOT NULL AUTO_INCREMENT,
    id BIGINT,
    check_id BIGINT,
    cid BIGINT,
    result_no BIGINT,
    target_id INT,
    check_value VARCHAR(2000),
    check_value_range_type INT,
    check_value_min VARCHAR(255),
    check_value_max VARCHAR(255),
    unit VARCHAR(64),
    source_id VARCHAR(255),
    source_check_id VARCHAR(255),
    item_op_state VARCHAR(32),
    old_item_id VARCHAR(255),
    check_code VARCHAR(255),
    reason VARCHAR(2000),
    is_risk TINYINT(1),
    create_by BIGINT,
    update_by BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid TINYINT(1),
    backup_date DATETIME,
    PRIMARY KEY (backup_id),
    KEY idx_check_result_wanda_backup_check_id (check_id)
) DEFAULT CHARACTER SET utf8mb4;
-- a target's name, unit and value type (1: one value, else a min-max range), shown with the results of the check record views
ALTER TABLE check_target ADD COLUMN IF NOT EXISTS name VARCHAR(255);
ALTER TABLE check_target ADD COLUMN IF NOT EXISTS unit VARCHAR(64);
ALTER TABLE check_target ADD COLUMN IF NOT EXISTS check_value_type INT;

-- 接触危害因素的从业人数: the staff exposed in each company's latest evaluation (IRiskExposeEvaluateService.insertTouchHarmPeopleNumber)
CREATE TABLE IF NOT EXISTS risk_touch_harm_people_number (
    cid BIGINT NOT NULL,
    risk_id BIGINT,
    check_date DATETIME,
    work_num INT,
    create_date DATETIME,
    PRIMARY KEY (cid)
) DEFAULT CHARACTER SET utf8mb4;
