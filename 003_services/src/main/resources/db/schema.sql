-- Tables of 003_services (WandaData): its pulls' stores, the Wanda push state and the Chuangde/IRS tables; MariaDB.

-- Issues #13/#16: the health cards (read by 001's YCQ interface and, through IWandaHealthCardService, by 001's ZLB
-- endpoints), their diagnoses, the occupational disease reports and the dictionaries; the CREATEs as issue #17 has them.
CREATE TABLE IF NOT EXISTS wanda_health_card (
    `create_date` DATETIME,
    `update_date` DATETIME,
    `is_valid` TINYINT(1),
    `load_time` DATETIME,
    `id` BIGINT NOT NULL,
    `source_id` VARCHAR(255),
    `name` VARCHAR(255),
    `idcard_type` VARCHAR(255),
    `idcard_code` VARCHAR(255),
    `sex_code` VARCHAR(255),
    `tel_phone` VARCHAR(255),
    `credit_code` VARCHAR(255),
    `credit_code_employer` VARCHAR(255),
    `employer_name_employer` VARCHAR(255),
    `org_code` VARCHAR(255),
    `org_name` VARCHAR(255),
    `area_code` VARCHAR(255),
    `job_code` VARCHAR(255),
    `other_job_name` VARCHAR(255),
    `check_type` VARCHAR(255),
    `body_check_type` VARCHAR(255),
    `conclusion` VARCHAR(255),
    `cdt_id` VARCHAR(255),
    `spt_id` VARCHAR(255),
    `contact_hazard_code` VARCHAR(255),
    `check_result_code` VARCHAR(255),
    `suggest` VARCHAR(255),
    `check_time` VARCHAR(255),
    `is_converted` TINYINT,
    `is_repeated` INT,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uk_wanda_health_card_source_id` (`source_id`)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS wanda.wanda_hc_diags (
    `create_date` DATETIME,
    `update_date` DATETIME,
    `is_valid` TINYINT(1),
    `load_time` DATETIME,
    `id` BIGINT NOT NULL,
    `source_id` VARCHAR(255),
    `card_id` VARCHAR(255),
    `hazard_code` VARCHAR(255),
    `conclusion` VARCHAR(255),
    `cot_id` VARCHAR(255),
    `spt_id` VARCHAR(255),
    `other_disease` VARCHAR(255),
    PRIMARY KEY (`id`),
    KEY `idx_wanda_hc_diags_source_id` (`source_id`)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS wanda_odi_base (
    `create_date` DATETIME,
    `update_date` DATETIME,
    `is_valid` TINYINT(1),
    `load_time` DATETIME,
    `id` BIGINT NOT NULL,
    `source_id` VARCHAR(255),
    `name` VARCHAR(255),
    `idcard_type` VARCHAR(255),
    `idcard_code` VARCHAR(255),
    `sex_code` VARCHAR(255),
    `birthday` VARCHAR(255),
    `tel_phone` VARCHAR(255),
    `credit_code` VARCHAR(255),
    `employer_name` VARCHAR(255),
    `economic_type_code` VARCHAR(255),
    `industry_category_code` VARCHAR(255),
    `enterprise_size_code` VARCHAR(255),
    `area_code` VARCHAR(255),
    `area_name` VARCHAR(255),
    `address` VARCHAR(255),
    `address_zip_code` VARCHAR(255),
    `contact_person` VARCHAR(255),
    `employer_phone` VARCHAR(255),
    `disease_code` VARCHAR(255),
    `disease_type_code` VARCHAR(255),
    `occupation_poisoning_type_code` VARCHAR(255),
    `zdjgmc` VARCHAR(255),
    `apply_indentify_date` VARCHAR(255),
    `identify_date` VARCHAR(255),
    `appraisal_type_code` VARCHAR(255),
    `first_identify_completion_code` VARCHAR(255),
    `jdjgmc` VARCHAR(255),
    PRIMARY KEY (`id`),
    KEY `idx_wanda_odi_base_source_id` (`source_id`)
) DEFAULT CHARACTER SET utf8mb4;
-- the Wanda dictionaries (type by name, values with their labels) that the cards' codes are shown with
CREATE TABLE IF NOT EXISTS wanda_dict_type (
    `id` BIGINT NOT NULL,
    `name` VARCHAR(255),
    PRIMARY KEY (`id`)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS wanda_dict_value (
    `id` BIGINT NOT NULL,
    `type_id` BIGINT,
    `name` VARCHAR(255),
    `value` VARCHAR(255),
    `value_label` VARCHAR(255),
    PRIMARY KEY (`id`)
) DEFAULT CHARACTER SET utf8mb4;
