-- Tables of OnlineMonitoring, created at start when missing.

-- clients of the device-vendor API: app_secret holds md5(md5(secret) + salt) in hex
CREATE TABLE IF NOT EXISTS online_monitor_client (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    app_id VARCHAR(64) NOT NULL,
    app_secret VARCHAR(64) NOT NULL,
    salt VARCHAR(64) NOT NULL,
    org_id BIGINT NULL,
    create_by BIGINT NULL,
    update_by BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    UNIQUE KEY uk_online_monitor_client_app_id (app_id)
);

-- areas a client may report for (prefixes of the companies' area ids; 0 stands for every area)
CREATE TABLE IF NOT EXISTS online_monitor_client_area (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    client_id BIGINT NOT NULL,
    area_id BIGINT NOT NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_online_monitor_client_area_client (client_id)
);

-- BX: risks pushed by the partner, with their rectification/acceptance and evidence files
CREATE TABLE IF NOT EXISTS bx_fxhj (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    risk_name VARCHAR(255) NULL,
    finder VARCHAR(64) NULL,
    find_time DATETIME NULL,
    risk_type INT NULL,
    risk_desc VARCHAR(1000) NULL,
    status INT NULL,
    reform_item_source INT NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_fxhj_cid (cid)
);

CREATE TABLE IF NOT EXISTS bx_reform_accept (
    id BIGINT NOT NULL PRIMARY KEY,
    risk_id BIGINT NULL,
    reform_director VARCHAR(64) NULL,
    reform_solution VARCHAR(1000) NULL,
    require_finish_time DATETIME NULL,
    actual_finish_time DATETIME NULL,
    acceptance_director VARCHAR(64) NULL,
    acceptance_date DATETIME NULL,
    acceptance_result INT NULL,
    status INT NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_reform_accept_risk (risk_id)
);

-- type: 1 rectification evidence, 2 acceptance evidence, 3 risk background picture, 4 risk video
CREATE TABLE IF NOT EXISTS bx_file_info (
    id BIGINT NOT NULL PRIMARY KEY,
    fk_id BIGINT NULL,
    type INT NULL,
    file_url VARCHAR(500) NULL,
    file_name VARCHAR(255) NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_file_info_fk (fk_id)
);

-- occupational-disease patients: diagnosed (bx_zyb), appraised (bx_jd), suspected (bx_yszyb)
CREATE TABLE IF NOT EXISTS bx_zyb (
    id BIGINT NOT NULL PRIMARY KEY,
    staff_name VARCHAR(64) NULL,
    idcard VARCHAR(255) NULL,
    employers_name VARCHAR(255) NULL,
    employers_credit_code VARCHAR(64) NULL,
    occupational_name VARCHAR(255) NULL,
    diagnosis_occupational_name VARCHAR(255) NULL,
    diagnosis_date DATETIME NULL,
    cfb1date DATETIME NULL,
    cfb2date DATETIME NULL,
    cfb3date DATETIME NULL,
    appraisal_cf1_date DATETIME NULL,
    appraisal_cf2_date DATETIME NULL,
    appraisal_cf3_date DATETIME NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_zyb_credit_code (employers_credit_code)
);

CREATE TABLE IF NOT EXISTS bx_jd (
    id BIGINT NOT NULL PRIMARY KEY,
    staff_name VARCHAR(64) NULL,
    idcard VARCHAR(255) NULL,
    employers_name VARCHAR(255) NULL,
    employers_credit_code VARCHAR(64) NULL,
    occupational_name VARCHAR(255) NULL,
    diagnosis_occupational_name VARCHAR(255) NULL,
    diagnosis_date DATETIME NULL,
    cfb1 VARCHAR(32) NULL,
    cfb2 VARCHAR(32) NULL,
    cfb3 VARCHAR(32) NULL,
    appraisal_cf1_date DATETIME NULL,
    appraisal_cf2_date DATETIME NULL,
    appraisal_cf3_date DATETIME NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_jd_credit_code (employers_credit_code)
);

CREATE TABLE IF NOT EXISTS bx_yszyb (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    staff_name VARCHAR(64) NULL,
    idcard VARCHAR(255) NULL,
    employers_credit_code VARCHAR(64) NULL,
    occupational_name VARCHAR(255) NULL,
    check_date DATETIME NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_yszyb_credit_code (employers_credit_code)
);

CREATE TABLE IF NOT EXISTS bx_last_month_zyb_summary (
    id BIGINT NOT NULL PRIMARY KEY,
    company_id BIGINT NULL,
    company_name VARCHAR(255) NULL,
    credit_code VARCHAR(64) NULL,
    risk_mainpart_id VARCHAR(64) NULL,
    is_sync TINYINT(1) NULL,
    irs_business_state TINYINT NULL,
    irs_fail_reason VARCHAR(255) NULL,
    create_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    risk_source VARCHAR(255) NULL,
    risk_date DATETIME NULL,
    risk_content TEXT NULL
);

CREATE TABLE IF NOT EXISTS bx_risk_report (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    device_id BIGINT NULL,
    risk_type TINYINT NULL,
    install_station VARCHAR(255) NULL,
    find_time DATETIME NULL,
    `describe` VARCHAR(1000) NULL,
    factor_id BIGINT NULL,
    factor_name VARCHAR(255) NULL,
    factor_value DOUBLE NULL,
    view_record VARCHAR(500) NULL,
    view_record_id BIGINT NULL,
    backgroud VARCHAR(500) NULL,
    backgroud_id BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL
);

-- diagnoses per employer, year and disease (refreshed by BxZybDiagnosisYearGroupTable-refresh)
CREATE TABLE IF NOT EXISTS bx_zyb_diagnosis_year_group (
    employers_credit_code VARCHAR(64) NULL,
    diagnosis_year INT NULL,
    occupational_name VARCHAR(255) NULL,
    num INT NOT NULL
);

-- occupational-disease count of a company and how often it changed
CREATE TABLE IF NOT EXISTS bx_zyb_count_update (
    cid BIGINT NOT NULL PRIMARY KEY,
    zyb_num INT NOT NULL DEFAULT 0,
    update_num INT NOT NULL DEFAULT 0,
    update_date DATETIME NULL
);

-- supervision records (also written by the supervision pulls)
CREATE TABLE IF NOT EXISTS supervision_sup_info (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    comp_name VARCHAR(255) NULL,
    credit_code VARCHAR(64) NULL,
    jd_yyzt VARCHAR(255) NULL,
    supervision_date DATETIME NULL,
    task_type VARCHAR(255) NULL,
    supervision_person1 VARCHAR(64) NULL,
    supervision_person2 VARCHAR(64) NULL,
    yrdw_jcjg VARCHAR(1000) NULL,
    cqxw VARCHAR(1000) NULL,
    jcx VARCHAR(1000) NULL,
    source_update_time DATETIME NULL,
    source_create_time DATETIME NULL,
    r_orgname VARCHAR(255) NULL,
    source_id VARCHAR(64) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL
);

-- supervision pulls (/supervision/call*, SuperxisionTask-*): remote rows, source_id being the remote id
CREATE TABLE IF NOT EXISTS supervision_exe_law_info (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    comp_name VARCHAR(255) NULL,
    credit_code VARCHAR(64) NULL,
    bus_addr VARCHAR(500) NULL,
    record_date VARCHAR(64) NULL,
    ay VARCHAR(1000) NULL,
    r_orgname VARCHAR(255) NULL,
    supervision_person1 VARCHAR(64) NULL,
    supervision_person2 VARCHAR(64) NULL,
    punishimentprocedure VARCHAR(255) NULL,
    discipline_source VARCHAR(1000) NULL,
    closed_date DATETIME NULL,
    deside VARCHAR(1000) NULL,
    actual_penalty VARCHAR(1000) NULL,
    closed_status VARCHAR(255) NULL,
    result VARCHAR(1000) NULL,
    punishment_basis VARCHAR(1000) NULL,
    source_update_time DATETIME NULL,
    source_create_time DATETIME NULL,
    source_id VARCHAR(64) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    KEY idx_supervision_exe_law_info_source (source_id)
);

CREATE TABLE IF NOT EXISTS supervision_double_random_info (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    year INT NULL,
    comp_name VARCHAR(255) NULL,
    credit_code VARCHAR(64) NULL,
    isgj VARCHAR(16) NULL,
    issj VARCHAR(16) NULL,
    source_update_time DATETIME NULL,
    source_create_time DATETIME NULL,
    source_id VARCHAR(64) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    KEY idx_supervision_double_random_info_source (source_id)
);

-- company statistics for Chuangde (/hse/companyref/collect, CompanyRefScheduleTask-collectCompanyRef)
CREATE TABLE IF NOT EXISTS company_ref (
    id1 BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    scale VARCHAR(16) NULL,
    legal_name VARCHAR(255) NULL,
    legal_tel VARCHAR(255) NULL,
    occ_manager_name VARCHAR(255) NULL,
    occ_manager_tel VARCHAR(255) NULL,
    main_leader_name VARCHAR(255) NULL,
    main_leader_tel VARCHAR(255) NULL,
    main_leader_train VARCHAR(8) NULL,
    occ_manager_train VARCHAR(8) NULL,
    full_time_num VARCHAR(16) NULL,
    part_time_num VARCHAR(16) NULL,
    staff_count VARCHAR(16) NULL,
    harm_staff_count VARCHAR(16) NULL,
    occ_manage VARCHAR(8) NULL,
    contact_dust VARCHAR(8) NULL,
    contact_chemistry VARCHAR(8) NULL,
    contact_physics VARCHAR(8) NULL,
    contact_radiation VARCHAR(8) NULL,
    contact_biology VARCHAR(8) NULL,
    contact_other VARCHAR(8) NULL,
    contain_occ VARCHAR(8) NULL,
    decalare_type VARCHAR(16) NULL,
    declare_time VARCHAR(32) NULL,
    is_decalare VARCHAR(8) NULL,
    update_time VARCHAR(32) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    KEY idx_company_ref_cid (cid)
);

-- Chuangde areas (UpdateTask-UpdateChuangdeArea), matched to sys_area by name into area_id
CREATE TABLE IF NOT EXISTS chuangde_system_area_info (
    id BIGINT NOT NULL PRIMARY KEY,
    source_id BIGINT NULL,
    parent_id BIGINT NULL,
    code VARCHAR(32) NULL,
    level_code VARCHAR(8) NULL,
    name VARCHAR(128) NULL,
    full_name VARCHAR(255) NULL,
    area_id BIGINT NULL,
    matching_times INT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_chuangde_system_area_info_source (source_id)
);

-- Chuangde health supervision organisations (UpdateTask-UpdateChuangdeOrg)
CREATE TABLE IF NOT EXISTS chuangde_system_health_supervise_org (
    id BIGINT NOT NULL PRIMARY KEY,
    jgid VARCHAR(64) NULL,
    jgmc VARCHAR(255) NULL,
    jgcode VARCHAR(64) NULL,
    xzqhcode VARCHAR(32) NULL,
    jglbcode VARCHAR(32) NULL,
    is_delete VARCHAR(8) NULL,
    credit_code VARCHAR(64) NULL,
    area_id BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid INT NOT NULL DEFAULT 1,
    KEY idx_chuangde_system_health_supervise_org_jgid (jgid)
);

-- companies pushed to Chuangde (UpdateTask-RegularlyUpdateData, /hse/dataservice/company/query)
CREATE TABLE IF NOT EXISTS company_base_dc_info (
    id BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(255) NULL,
    unified_social_cc VARCHAR(64) NULL,
    work_address_code VARCHAR(32) NULL,
    work_address VARCHAR(500) NULL,
    register_address_code VARCHAR(32) NULL,
    register_address VARCHAR(500) NULL,
    industry_category_code VARCHAR(32) NULL,
    register_type BIGINT NULL,
    scale VARCHAR(8) NULL,
    business_state TINYINT NULL,
    legal_name VARCHAR(255) NULL,
    legal_tel VARCHAR(255) NULL,
    legal_card_type VARCHAR(8) NULL,
    legal_card_no VARCHAR(255) NULL,
    staff_count INT NULL,
    harm_staff_count VARCHAR(16) NULL,
    occ_hazard_project INT NULL,
    occ_leader_name VARCHAR(255) NULL,
    occ_leader_tel VARCHAR(255) NULL,
    occ_manager_name VARCHAR(255) NULL,
    occ_manager_tel VARCHAR(255) NULL,
    occ_manage_org VARCHAR(8) NULL,
    manage_major_staff_count BIGINT NULL,
    manage_plurality_staff_count BIGINT NULL,
    has_main_manag_train INT NULL,
    has_hse_manag_train INT NULL,
    has_dust INT NULL,
    has_chemistry INT NULL,
    has_physics INT NULL,
    has_radiation INT NULL,
    has_biology INT NULL,
    has_other INT NULL,
    silica_dust_count INT NULL,
    coal_dust_count INT NULL,
    asbestos_dust_count INT NULL,
    lead_count INT NULL,
    benzene_count INT NULL,
    noise_count INT NULL,
    radiation_count INT NULL,
    biology_count INT NULL,
    other_count INT NULL,
    is_declare INT NULL,
    declare_type VARCHAR(16) NULL,
    declare_year VARCHAR(8) NULL,
    declare_time DATETIME NULL,
    declare_org_name VARCHAR(255) NULL,
    declare_org_code VARCHAR(64) NULL,
    grade INT NULL,
    grade_source INT NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    is_push INT NULL,
    is_del INT NULL,
    is_del_push INT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

-- BX companies to inspect, regenerated by UpdateTask-RegularlyUpdateData from the pushed companies
CREATE TABLE IF NOT EXISTS bx_company_bx_need_inspection (
    cid BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(255) NULL,
    unified_social_cc VARCHAR(64) NULL,
    grade INT NULL,
    create_date DATETIME NULL
);

-- The YCQ (越城区) hospital interface -----------------------------------------------------------------

-- outpatient diagnoses; a new record for a jzlsh marks the older ones is_valid = 0
CREATE TABLE IF NOT EXISTS ycq_diagnosis (
    id BIGINT NOT NULL PRIMARY KEY,
    yljgdm VARCHAR(64) NULL,
    jgmc VARCHAR(255) NULL,
    zjlx VARCHAR(16) NULL,
    zjhm VARCHAR(255) NULL,
    xm VARCHAR(255) NULL,
    jzlsh VARCHAR(128) NULL,
    mzzdjl VARCHAR(2000) NULL,
    zzmc VARCHAR(500) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_ycq_diagnosis_jzlsh (jzlsh)
) DEFAULT CHARACTER SET utf8mb4;

-- laboratory results of a visit (jzlsh)
CREATE TABLE IF NOT EXISTS ycq_result_sys (
    id BIGINT NOT NULL PRIMARY KEY,
    jzlsh VARCHAR(128) NULL,
    sys_bgdlb VARCHAR(255) NULL,
    sys_jyrq VARCHAR(32) NULL,
    sys_jczbmc VARCHAR(255) NULL,
    sys_jcjg VARCHAR(500) NULL,
    sys_ycjg VARCHAR(500) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid INT NOT NULL DEFAULT 1,
    KEY idx_ycq_result_sys_jzlsh (jzlsh)
) DEFAULT CHARACTER SET utf8mb4;

-- imaging results of a visit (jzlsh)
CREATE TABLE IF NOT EXISTS ycq_result_yxyx (
    id BIGINT NOT NULL PRIMARY KEY,
    jzlsh VARCHAR(128) NULL,
    yxyx_jcxm VARCHAR(255) NULL,
    yxyx_jyrq VARCHAR(32) NULL,
    yxyx_jcbw VARCHAR(255) NULL,
    yxyx_jcjg VARCHAR(2000) NULL,
    yxyx_ycjg VARCHAR(2000) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid INT NOT NULL DEFAULT 1,
    KEY idx_ycq_result_yxyx_jzlsh (jzlsh)
) DEFAULT CHARACTER SET utf8mb4;
