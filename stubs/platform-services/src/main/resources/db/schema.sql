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
CREATE TABLE IF NOT EXISTS third_organization (
    id          BIGINT       NOT NULL,
    name        VARCHAR(255),
    area_id     BIGINT,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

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

-- the credit code of an organisation, by which Wanda checks name it
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64) NULL;
