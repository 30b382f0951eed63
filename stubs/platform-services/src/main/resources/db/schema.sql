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

-- Platform tables read by 003's Chuangde risk-clue SQL (issue #22). Tables other programs may also create are
-- created with their key only and get their columns by ADD COLUMN IF NOT EXISTS.
CREATE TABLE IF NOT EXISTS company (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255);
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64);
ALTER TABLE company ADD COLUMN IF NOT EXISTS area_id BIGINT;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_name VARCHAR(255);

-- BX's last-month occupational disease summary (001 keeps BX's rows; 003 turns them into Chuangde push rows)
CREATE TABLE IF NOT EXISTS bx_last_month_zyb_summary (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS company_id BIGINT;
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS company_name VARCHAR(255);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS risk_mainpart_id VARCHAR(255);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS is_sync TINYINT(1);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS irs_business_state TINYINT;
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS irs_fail_reason VARCHAR(500);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS create_date DATETIME;
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS is_valid TINYINT(1);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS risk_source VARCHAR(255);
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS risk_date DATETIME;
ALTER TABLE bx_last_month_zyb_summary ADD COLUMN IF NOT EXISTS risk_content TEXT;

-- reform items (rectification items) and their source rows; law_status 1: handed to law enforcement (Chuangde);
-- reform_item_source: the item's source (ReformSourceLiteEnum), generation_source: what it is about (PushRiskContentEnum)
CREATE TABLE IF NOT EXISTS reform_item_basic (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS find_time DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS generation_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS description VARCHAR(2000) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS file_ids VARCHAR(500);
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS law_status TINYINT;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS reform_item_source (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS reform_item_id BIGINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS law_status TINYINT;

-- supervision units (organisations) of an area
CREATE TABLE IF NOT EXISTS sys_organization (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_organization ADD COLUMN IF NOT EXISTS name VARCHAR(255);
ALTER TABLE sys_organization ADD COLUMN IF NOT EXISTS area_id BIGINT;
ALTER TABLE sys_organization ADD COLUMN IF NOT EXISTS is_valid TINYINT(1);

-- the platform's files (ISysFileProvideService): a file's URL is its full object-store URL
CREATE TABLE IF NOT EXISTS sys_file (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_name VARCHAR(255);
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_ext VARCHAR(32);
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS oss_url VARCHAR(500);
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS full_ossurl VARCHAR(1000);
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS create_date DATETIME;

-- reminders received (ISysRemindProvideService.sendRemind) and text messages received (ISMSProvideMasService)
CREATE TABLE IF NOT EXISTS sys_remind (
    id         BIGINT       NOT NULL AUTO_INCREMENT,
    remind_key VARCHAR(255),
    title      VARCHAR(500),
    content    TEXT,
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS sms_send (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    phone       VARCHAR(32),
    text        TEXT,
    type        TINYINT,
    send_time   DATETIME,
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- Platform tables read by 003's IRS SQL (issue #23): the company's legal person, address, coordinates and business
-- state; the company change batches and their details (auto-confirmed for companies IRS closes); the diagnosis
-- card's sensitive companies; the users of a company (ISysUserService.disableOrEnableUserByCidList).
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_name VARCHAR(255);
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_address VARCHAR(500);
ALTER TABLE company ADD COLUMN IF NOT EXISTS lng VARCHAR(32);
ALTER TABLE company ADD COLUMN IF NOT EXISTS lat VARCHAR(32);
ALTER TABLE company ADD COLUMN IF NOT EXISTS business_state TINYINT;
ALTER TABLE company ADD COLUMN IF NOT EXISTS irs_business_state TINYINT;
ALTER TABLE company ADD COLUMN IF NOT EXISTS business_update_time DATETIME;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) DEFAULT 1;
CREATE TABLE IF NOT EXISTS company_change_info (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_change_info ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE company_change_info ADD COLUMN IF NOT EXISTS status TINYINT;
CREATE TABLE IF NOT EXISTS company_change_info_detail (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS change_info_id BIGINT;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS status TINYINT;
CREATE TABLE IF NOT EXISTS change_enterprise (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE change_enterprise ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE change_enterprise ADD COLUMN IF NOT EXISTS is_valid TINYINT(1);
ALTER TABLE change_enterprise ADD COLUMN IF NOT EXISTS stop_type INT;
CREATE TABLE IF NOT EXISTS sys_user (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS username VARCHAR(255);
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS is_forbidden TINYINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS update_by BIGINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS update_date DATETIME;
-- the business-state changes received (ICompanyProvideBySuperviseService.updateCompanySuperviseByCidList), with the
-- Dubbo attachment that says IRS led to the change
CREATE TABLE IF NOT EXISTS company_supervise_update_log (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    cid         BIGINT,
    business_state TINYINT,
    irs_lead    VARCHAR(16),
    update_by   BIGINT,
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
