-- Chuangde risk clues (issue #22): collected clues, the push rows made from them, the push log, the Chuangde
-- area and org codes, the risk works with their proposed companies, and the law-enforcement feedback.
CREATE TABLE IF NOT EXISTS chuangde_pull_risk_clue (
    id                  BIGINT       NOT NULL,
    system_id           VARCHAR(32),
    rule_id             VARCHAR(32),
    unique_id           VARCHAR(128),
    company_id          BIGINT,
    company_name        VARCHAR(255),
    risk_date           DATETIME,
    credit_code         VARCHAR(64),
    risk_location       VARCHAR(255),
    risk_area           VARCHAR(64),
    risk_mainpart_id    VARCHAR(255),
    risk_mainpart_name  VARCHAR(255),
    risk_title          VARCHAR(255),
    risk_content        TEXT,
    risk_resource       VARCHAR(64),
    file_url            TEXT,
    region_code         VARCHAR(64),
    orgcode             VARCHAR(64),
    handle_date         DATETIME,
    handle_person_phone VARCHAR(32),
    solid_urls          TEXT,
    is_delete           INT          DEFAULT 0,
    object_type         INT,
    id_card             VARCHAR(64),
    error_message       TEXT,
    generation_source   VARCHAR(64),
    company_area_id     BIGINT,
    work_id             BIGINT,
    is_proc             INT,
    is_add              TINYINT(1),
    need_pull           INT,
    last_pull_date      DATETIME,
    create_date         DATETIME,
    create_by           BIGINT,
    update_date         DATETIME,
    update_by           BIGINT,
    is_valid            TINYINT(1),
    source_id           TEXT,
    push_num            INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    KEY idx_chuangde_pull_risk_clue_unique_id (unique_id),
    KEY idx_chuangde_pull_risk_clue_work_id (work_id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_push_risk_data LIKE chuangde_pull_risk_clue;

CREATE TABLE IF NOT EXISTS chuangde_push_data_log (
    id                    BIGINT       NOT NULL,
    data_size             INT,
    data_key              VARCHAR(64),
    is_success            INT,
    next_time_start_value VARCHAR(255),
    this_time_start_value VARCHAR(255),
    error_message         TEXT,
    create_by             BIGINT,
    update_by             BIGINT,
    create_date           DATETIME,
    update_date           DATETIME,
    is_valid              TINYINT(1),
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_risk_area (
    id             BIGINT       NOT NULL,
    area_name      VARCHAR(255),
    area_full_name VARCHAR(255),
    area_code      VARCHAR(64),
    area_id        BIGINT,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_risk_org (
    area_id  BIGINT       NOT NULL,
    org_code VARCHAR(64),
    org_name VARCHAR(255),
    PRIMARY KEY (area_id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_company_unresolved_risk_work (
    id                  BIGINT       NOT NULL,
    rule_id             VARCHAR(32),
    supervision_unit    BIGINT,
    supervision_area_id BIGINT,
    push_status         INT,
    push_file           BIGINT,
    submission_time     DATETIME,
    is_valid            TINYINT(1),
    create_by           BIGINT,
    create_date         DATETIME,
    update_by           BIGINT,
    update_date         DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_work_propose_push (
    id          BIGINT       NOT NULL,
    work_id     BIGINT,
    cid         BIGINT,
    is_valid    TINYINT(1),
    create_by   BIGINT,
    create_date DATETIME,
    update_by   BIGINT,
    update_date DATETIME,
    PRIMARY KEY (id),
    KEY idx_chuangde_work_propose_push_work_id (work_id, cid)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback (
    id             BIGINT       NOT NULL,
    create_by      BIGINT,
    create_date    DATETIME,
    update_date    DATETIME,
    update_by      BIGINT,
    is_valid       TINYINT(1),
    status         INT,
    cd_status      VARCHAR(64),
    report_url     VARCHAR(500),
    risk_system_id VARCHAR(64),
    uniqueid       VARCHAR(128),
    acc_time       DATETIME,
    punish_ids     VARCHAR(500),
    PRIMARY KEY (id),
    KEY idx_chuangde_exelaw_feedback_uniqueid (uniqueid)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback_handle (
    id          BIGINT       NOT NULL,
    create_date DATETIME,
    update_date DATETIME,
    feedback_id BIGINT,
    type        INT,
    dept_name   VARCHAR(255),
    time        DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback_handle_check (
    id                  BIGINT       NOT NULL,
    create_by           BIGINT,
    update_date         DATETIME,
    create_date         DATETIME,
    update_by           BIGINT,
    is_valid            TINYINT(1),
    feedback_hand_id    BIGINT,
    task_type           INT,
    check_due           DATETIME,
    check_dept_name     VARCHAR(255),
    check_person        VARCHAR(255),
    lead_dept_name      VARCHAR(255),
    join_dept_names     VARCHAR(500),
    task_contact_person VARCHAR(255),
    task_check_content  TEXT,
    task_contact_tel    VARCHAR(64),
    file_urls           TEXT,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback_handle_lower (
    id                  BIGINT       NOT NULL,
    create_date         DATETIME,
    update_date         DATETIME,
    feedback_hand_id    BIGINT,
    be_sended_dept_name VARCHAR(255),
    cur_dept_name       VARCHAR(255),
    handle_due          DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback_handle_warn (
    id               BIGINT       NOT NULL,
    create_date      DATETIME,
    update_date      DATETIME,
    feedback_hand_id BIGINT,
    warn_content     TEXT,
    warn_dept_names  VARCHAR(500),
    warn_due         DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback_result (
    id          BIGINT       NOT NULL,
    create_date DATETIME,
    update_date DATETIME,
    feedback_id BIGINT,
    person      VARCHAR(255),
    dept_name   VARCHAR(255),
    time        DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chuangde_exelaw_feedback_unhandle (
    id               BIGINT       NOT NULL,
    create_date      DATETIME,
    update_date      DATETIME,
    feedback_hand_id BIGINT,
    file_urls        TEXT,
    reason_text      TEXT,
    reason_type      INT,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
