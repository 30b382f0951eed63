-- The platform's company table as stubs/platform-services creates it: the tests of the pulls match cards and
-- certificates to companies.
CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
-- the platform's areas, parameters and company report info as stubs/platform-services creates them: the company
-- imports look areas, register types and industries up by name and keep the legal person's card
CREATE TABLE IF NOT EXISTS sys_area (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS name VARCHAR(128) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS parent_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS level TINYINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS sys_param (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS group_code VARCHAR(64) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS param_code VARCHAR(64) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS param_value VARCHAR(255) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS level INT NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS company_report_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS legal_card_type INT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS legal_card_id VARCHAR(64) NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_major_staff_count BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_plurality_staff_count BIGINT NULL;
-- the declaring companies' area, grading time, current-period flag and type (declaration statistics)
ALTER TABLE company ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_create_date DATETIME NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec_current_year TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS company_type INT NULL;
