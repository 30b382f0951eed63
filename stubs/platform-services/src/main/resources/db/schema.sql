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
-- issue #18: declaring (is_dec) and reported (is_report) companies
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
-- issue #18: the companies the declaration imports create and update (ICompanyProvideBySuperviseService), their
-- accounts (IStaffInfoService, ISysUserService, ISecUserRoleService), storage reasons (ICompanyStorageProvideService),
-- and the areas and parameters the imports look up by name (ISysAreaProvideService, ISysParamProvideService)
ALTER TABLE company ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_address_region_id BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS work_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_category BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_type BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS scale VARCHAR(16) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS staff_count INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_tel VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS main_leader_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS main_leader_tel VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS company_type INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS insert_company_type TINYINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS belong_type INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS business_state TINYINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS data_source INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS import_batch_no VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS report_date DATETIME NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS report_type VARCHAR(16) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec_current_year TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec_old TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_supervise TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_reason INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_create_date DATETIME NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
CREATE TABLE IF NOT EXISTS company_supervise (
    cid BIGINT NOT NULL PRIMARY KEY,
    is_del TINYINT(1) NOT NULL DEFAULT 0,
    is_hide TINYINT(1) NOT NULL DEFAULT 0,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    update_date DATETIME NULL
);
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS data_source INT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS import_batch_no VARCHAR(64) NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
CREATE TABLE IF NOT EXISTS company_storage (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS storage_reason INT NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS is_storage TINYINT(1) NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
CREATE TABLE IF NOT EXISTS sys_user (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS username VARCHAR(255);
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS is_forbidden TINYINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS update_by BIGINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS update_date DATETIME;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS staff_id BIGINT NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS fullname VARCHAR(255) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS is_manger TINYINT(1) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS password VARCHAR(128) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS salt VARCHAR(64) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
CREATE TABLE IF NOT EXISTS staff_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS is_third_party TINYINT(1) NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS add_from INT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
CREATE TABLE IF NOT EXISTS sec_user_role (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS sec_role_id BIGINT NULL;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS sys_user_id BIGINT NULL;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
CREATE TABLE IF NOT EXISTS sys_area (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS name VARCHAR(128) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS parent_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS level TINYINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- the platform's parameters by group (register_type, national_econ_type, ...)
CREATE TABLE IF NOT EXISTS sys_param (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS group_code VARCHAR(64) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS param_code VARCHAR(64) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS param_value VARCHAR(255) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS level INT NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- company_report_info: the legal person's card and staff counts of a company (written by 003's importCompanyWithReason)
CREATE TABLE IF NOT EXISTS company_report_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS legal_card_type INT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS legal_card_id VARCHAR(64) NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_major_staff_count BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_plurality_staff_count BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS full_name VARCHAR(500) NULL;
-- issue #18, wandaDeclareInfoGenerate: the parent of a national economy class (a class no other has as parent is a
-- leaf), a company's supervising organisation
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS parent_id BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_org VARCHAR(16) NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_org_files VARCHAR(500) NULL;
