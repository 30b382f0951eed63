-- Stand-in for the platform's Elasticsearch index of plain text / cipher text pairs (document id = orgi_data).
-- Binary collation: the values are case-sensitive keys, and deepPage pages by their byte order.
CREATE TABLE IF NOT EXISTS es_origi_cip_id (
    orgi_data       VARCHAR(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin NOT NULL,
    cip_data        VARCHAR(700) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin,
    is_id_converted TINYINT(1),
    update_date     DATETIME,
    PRIMARY KEY (orgi_data),
    KEY idx_es_origi_cip_id_cip_data (cip_data)
) DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;

-- Stand-in for the platform's industry classification (ISysParamProvideService.getIndustrialClassification).
CREATE TABLE IF NOT EXISTS sys_industrial_classification (
    id   BIGINT       NOT NULL,
    name VARCHAR(255),
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- Stand-in for the platform's attributes (limit values) of the occupational hazard factors
-- (IOccupationalRiskAttrProvideService.getAll): one row per factor (hazard_id) and attribute name.
CREATE TABLE IF NOT EXISTS occupational_risk_attr (
    hazard_id  BIGINT       NOT NULL,
    attr_name  VARCHAR(64)  NOT NULL,
    attr_value VARCHAR(255),
    PRIMARY KEY (hazard_id, attr_name)
) DEFAULT CHARACTER SET utf8mb4;

-- Stand-in for the platform's occupational hazard factors (IHarmFactorService; read by 005_hfi's SQL too):
-- cid NULL for a standard factor, else the company that added it; type 粉尘/化学因素/物理因素/放射因素/生物因素/其他因素.
CREATE TABLE IF NOT EXISTS harm_factor (
    id                BIGINT       NOT NULL,
    cid               BIGINT,
    name_ch           VARCHAR(255),
    type              VARCHAR(32),
    hazard_nature     VARCHAR(32),
    hazard_nature_str VARCHAR(64),
    gbz22007_name     VARCHAR(255),
    gbz22019_name     VARCHAR(255),
    create_by         BIGINT,
    create_date       DATETIME,
    is_valid          TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_harm_factor_name_ch (name_ch)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS company (
    id BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(255) NULL,
    unified_social_cc VARCHAR(64) NULL,
    area_id BIGINT NULL,
    work_address VARCHAR(500) NULL,
    register_address_region_id BIGINT NULL,
    register_address VARCHAR(500) NULL,
    industry_category BIGINT NULL,
    register_type BIGINT NULL,
    scale VARCHAR(8) NULL,
    business_state TINYINT NULL,
    company_type INT NULL,
    belong_type INT NULL,
    staff_count INT NULL,
    legal_name VARCHAR(255) NULL,
    legal_tel VARCHAR(255) NULL,
    legal_card_type INT NULL,
    legal_card_id VARCHAR(255) NULL,
    main_leader_name VARCHAR(255) NULL,
    main_leader_tel VARCHAR(255) NULL,
    occ_manager_name VARCHAR(255) NULL,
    occ_manager_tel VARCHAR(255) NULL,
    manage_org VARCHAR(8) NULL,
    manage_major_staff_count BIGINT NULL,
    manage_plurality_staff_count BIGINT NULL,
    grade INT NULL,
    grade_source INT NULL,
    is_report TINYINT(1) NULL,
    is_dec TINYINT(1) NULL,
    is_test TINYINT(1) NOT NULL DEFAULT 0,
    is_regulation_visible INT NULL,
    storage_reason INT NULL,
    storage_date DATETIME NULL,
    data_source_name VARCHAR(64) NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_company_unified_social_cc (unified_social_cc)
);

CREATE TABLE IF NOT EXISTS sys_area (
    id BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(128) NULL,
    parent_id BIGINT NULL,
    level TINYINT NULL,
    province_id BIGINT NULL,
    province_name VARCHAR(64) NULL,
    city_id BIGINT NULL,
    city_name VARCHAR(64) NULL,
    area_id BIGINT NULL,
    area_name VARCHAR(64) NULL,
    street_id BIGINT NULL,
    street_name VARCHAR(64) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

-- what 005_hfi reads of a company beyond the columns above: its occupational risk class and supervision view
ALTER TABLE company ADD COLUMN IF NOT EXISTS occupational_risk_classify INT NULL;
CREATE OR REPLACE VIEW company_supervise_view AS
    SELECT id, name, area_id, belong_type, register_type, industry_category, company_type, scale, staff_count,
           occupational_risk_classify, is_valid
    FROM company;

-- the platform's third-party (testing) organisations, named in check plans by third_org_id
-- Issue #17 (003's training pull): staff certificates (ISyncTrainInfoService.syncBatchCertInfo) and the training
-- reform items (IReformItemBasicService.autoAcceptance / autoGenKeyFactorReform). Tables other issues may also create:
-- the CREATE holds the key only, the columns come with ADD COLUMN IF NOT EXISTS.
CREATE TABLE IF NOT EXISTS certificate_staff_detail (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_id BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_no VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_download_url VARCHAR(500) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS status INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS validity_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
CREATE TABLE IF NOT EXISTS reform_item_basic (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS name VARCHAR(500) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS generation_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS status TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_auto_generation TINYINT(1) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- the companies the programs read (company matching of the abnormal cards, the training certificates' cid)
CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- the platform's third-party (testing) organisations (IThirdOrganizationService): the check and report pulls add the
-- organisations they meet
CREATE TABLE IF NOT EXISTS third_organization (
    id          BIGINT       NOT NULL,
    name        VARCHAR(255),
    area_id     BIGINT,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- Stand-in for the platform's work reminders of the health system (IHealthSysWorkRemindService): one row per request.
CREATE TABLE IF NOT EXISTS health_work_remind (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    cid         BIGINT,
    reason      VARCHAR(64),
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- the platform's files; the file conversion stand-in (ISysFileConvertProvideService) keeps the files it fetched
CREATE TABLE IF NOT EXISTS sys_file (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_name VARCHAR(255) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_size VARCHAR(32) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_ext VARCHAR(32) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS oss_url VARCHAR(500) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS source_url VARCHAR(1000) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS content LONGBLOB NULL;
-- whether a company has radioactive sources (ICompanyProvideBySuperviseService.getCompanyInfoById, read by 005_hfi)
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_exist_radioactivity TINYINT(1) NULL;

-- the platform's operation log of supervised work (WorkOperateLogEnum modules), written by 005_hfi's addLog statements
CREATE TABLE IF NOT EXISTS work_operate_log (
    id            BIGINT       NOT NULL,
    work_id       BIGINT,
    work_module   TINYINT,
    reason        VARCHAR(500),
    operater_id   BIGINT,
    operater_name VARCHAR(255),
    status        TINYINT,
    company_name  VARCHAR(255),
    load_time     DATETIME,
    create_date   DATETIME,
    PRIMARY KEY (id),
    KEY idx_work_operate_log_work_id (work_id)
) DEFAULT CHARACTER SET utf8mb4;

-- an organisation's credit code, by which 005 finds the organisation of a Wanda check (as in h5's tree)
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS address VARCHAR(500) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS legal_person VARCHAR(255) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS legal_person_phone VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS org_type INT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS org_types VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS org_source TINYINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS business_status TINYINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS level INT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS record_manage_unit_dic_id BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS hidden TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS is_enable TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS is_logout TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;

-- whether a company works with radioactive sources (ICompanyProvideBySuperviseService.getCompanyInfoById)
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_exist_radioactivity TINYINT(1) NULL;
-- issue #18: declaring (is_dec) and reported (is_report) companies
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
