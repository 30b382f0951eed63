-- The platform's company table as stubs/platform-services creates it: the tests of the pulls match cards and
-- certificates to companies.
CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
-- Issue #21: the HSE business tables the statistics read, as stubs/platform-services creates them
CREATE TABLE IF NOT EXISTS sys_area (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS full_name VARCHAR(500) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS parent_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS level TINYINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS province_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS city_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS street_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS phc_physical_check_v3221 (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS certificate_staff_detail (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_id BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_no VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_download_url VARCHAR(500) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS status INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS validity_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS id_card VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_phone VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_way INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_address VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_num VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_date_begin DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_date_end DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_type INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_area VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_register VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_report_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_hour VARCHAR(32) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS exam_result VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_type INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_tel VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occ_manager_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occ_manager_tel VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS company_type INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS work_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_category BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS scale VARCHAR(32) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_type BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS staff_count INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS harm_contact_count INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occupational_risk_classify INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_source INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS portrait_count INT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS staff_name VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS id_card_type VARCHAR(8) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS idcard VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS sex VARCHAR(8) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS age INT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS hazard_level VARCHAR(8) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS org_code VARCHAR(64) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS org_name VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS check_result VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
CREATE TABLE IF NOT EXISTS phc_physical_check_factor_v3221 (
    id BIGINT NOT NULL PRIMARY KEY,
    check_id BIGINT NULL,
    factor_name VARCHAR(255) NULL,
    result VARCHAR(255) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    update_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS company_classify_self_check (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    befor_work_check VARCHAR(64) NULL,
    on_work_check VARCHAR(64) NULL,
    quit_work_check VARCHAR(64) NULL,
    befor_work_check2 VARCHAR(64) NULL,
    on_work_check2 VARCHAR(64) NULL,
    quit_work_check2 VARCHAR(64) NULL,
    manage_level VARCHAR(32) NULL,
    risk_level VARCHAR(32) NULL,
    occu_risk_level VARCHAR(32) NULL,
    all_risk_level VARCHAR(32) NULL,
    last_check_date DATETIME NULL,
    last_main_train_date DATETIME NULL,
    check_date DATETIME NULL,
    org_name VARCHAR(255) NULL,
    declare_year VARCHAR(8) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS id_card VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_phone VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_way INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_address VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_num VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_date_begin DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_date_end DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_type INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_area VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_register VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_report_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_hour VARCHAR(32) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS exam_result VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_type INT NULL;
CREATE TABLE IF NOT EXISTS key_factory_score (
    area_id BIGINT NOT NULL PRIMARY KEY,
    superviser VARCHAR(255) NULL,
    check_org_rate VARCHAR(32) NULL,
    portrait_finish_rate VARCHAR(32) NULL,
    portrait_finish_score VARCHAR(32) NULL,
    risk_deal_score VARCHAR(32) NULL
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS detect_report (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    report_no VARCHAR(64) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS detect_report_factor (
    id BIGINT NOT NULL PRIMARY KEY,
    report_id BIGINT NULL,
    hazard_id VARCHAR(64) NULL,
    hazard_name VARCHAR(255) NULL,
    hazard_type VARCHAR(64) NULL,
    touch_level VARCHAR(32) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS company_punish (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    punish_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;
