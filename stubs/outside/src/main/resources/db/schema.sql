-- Tables of the outside servers' stand-in (stubs/outside): one or more per server, prefixed outside_.

-- Issue #16: the ZLB government gateway. Apps allowed to call it (access key, secret); the citizens with their
-- current ticket and token (data: the user-info fields as JSON, e.g. {"loginname":..,"username":..,"idnum":..})
CREATE TABLE IF NOT EXISTS outside_zlb_app (
    access_key VARCHAR(128) NOT NULL PRIMARY KEY,
    app_secret VARCHAR(128) NOT NULL
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS outside_zlb_user (
    userid VARCHAR(128) NOT NULL PRIMARY KEY,
    ticket VARCHAR(128) NULL,
    token VARCHAR(128) NULL,
    data TEXT NOT NULL,
    update_time DATETIME NULL,
    UNIQUE KEY uk_outside_zlb_user_ticket (ticket),
    UNIQUE KEY uk_outside_zlb_user_token (token)
) DEFAULT CHARACTER SET utf8mb4;
