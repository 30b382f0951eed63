-- The platform's company table as stubs/platform-services creates it: the tests of the pulls match cards and
-- certificates to companies.
CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
