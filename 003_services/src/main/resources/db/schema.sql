-- Issues #13/#16: the health cards pulled from the Wanda warehouse (read by 001's YCQ interface and, through
-- IWandaHealthCardService, by 001's ZLB endpoints); id cards are stored encrypted (deterministic, searchable).
CREATE TABLE IF NOT EXISTS wanda_health_card (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS idcard_type VARCHAR(16) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS idcard_code VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS sex_code VARCHAR(16) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS tel_phone VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS credit_code_employer VARCHAR(64) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS employer_name_employer VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS org_code VARCHAR(64) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS org_name VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS area_code VARCHAR(32) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS job_code VARCHAR(64) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS other_job_name VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS check_type VARCHAR(16) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS body_check_type VARCHAR(16) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS conclusion VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS cdt_id VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS spt_id VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS contact_hazard_code VARCHAR(500) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS check_result_code VARCHAR(255) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS suggest VARCHAR(2000) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS check_time VARCHAR(32) NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS is_converted TINYINT NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS is_repeated INT NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NULL DEFAULT 1;
ALTER TABLE wanda_health_card ADD COLUMN IF NOT EXISTS load_time DATETIME NULL;

-- the diagnoses of a health card (card_id: the card's source_id)
CREATE TABLE IF NOT EXISTS wanda.wanda_hc_diags (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS card_id VARCHAR(64) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS hazard_code VARCHAR(255) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS conclusion VARCHAR(255) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS cot_id VARCHAR(255) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS spt_id VARCHAR(255) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS other_disease VARCHAR(500) NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NULL DEFAULT 1;
ALTER TABLE wanda.wanda_hc_diags ADD COLUMN IF NOT EXISTS load_time DATETIME NULL;

-- occupational disease reports (read by 001's YCQ getOccupationalDiseases; id cards encrypted)
CREATE TABLE IF NOT EXISTS wanda_odi_base (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS idcard_type VARCHAR(16) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS idcard_code VARCHAR(255) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS employer_name VARCHAR(255) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS disease_code VARCHAR(64) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS disease_type_code VARCHAR(64) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS zdjgmc VARCHAR(255) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS identify_date VARCHAR(32) NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NULL DEFAULT 1;
ALTER TABLE wanda_odi_base ADD COLUMN IF NOT EXISTS load_time DATETIME NULL;
