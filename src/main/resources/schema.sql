-- 流水号: ServiceBase.getSerialNo 调用 usp_get_serial_no, 当前序号按 前缀+日期+中缀+后缀 分别计数
CREATE TABLE IF NOT EXISTS bas_serial_no (
    serial_key VARCHAR(255) NOT NULL PRIMARY KEY,
    current_no BIGINT NOT NULL
)$$

DROP PROCEDURE IF EXISTS usp_get_serial_no$$

CREATE PROCEDURE usp_get_serial_no(OUT p_serial_no VARCHAR(255), IN p_serial_bit INT, IN p_prefix VARCHAR(50),
                                   IN p_date_str VARCHAR(50), IN p_infix VARCHAR(50), IN p_suffix VARCHAR(50))
BEGIN
    DECLARE v_key VARCHAR(255);
    DECLARE v_no BIGINT;
    SET v_key = CONCAT_WS('|', p_prefix, p_date_str, p_infix, p_suffix);
    INSERT INTO bas_serial_no (serial_key, current_no) VALUES (v_key, 1)
        ON DUPLICATE KEY UPDATE current_no = LAST_INSERT_ID(current_no + 1);
    SELECT current_no INTO v_no FROM bas_serial_no WHERE serial_key = v_key;
    SET p_serial_no = CONCAT(p_prefix, p_date_str, p_infix, LPAD(v_no, GREATEST(p_serial_bit, LENGTH(v_no)), '0'), p_suffix);
END$$

-- 初始数据所需的表 (其余字段由 Hibernate ddl-auto=update 补齐)
CREATE TABLE IF NOT EXISTS bas_user (
    id BIGINT NOT NULL PRIMARY KEY,
    ext INT DEFAULT 0,
    account VARCHAR(255) NOT NULL,
    password VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    login_failure_count INTEGER NOT NULL,
    is_disabled BIT NOT NULL,
    is_deleted BIT NOT NULL,
    create_time DATETIME(6),
    update_time DATETIME(6)
)$$

CREATE TABLE IF NOT EXISTS bas_sequence_setting (
    id BIGINT NOT NULL PRIMARY KEY,
    ext INT DEFAULT 0,
    code VARCHAR(255),
    name VARCHAR(255),
    prefix VARCHAR(255),
    date_format VARCHAR(255),
    serial_bit INTEGER
)$$

-- JpaConfig 与 CustomModelMemoryClassLoader 在 Hibernate 启动前读取的表 (其余字段由 Hibernate ddl-auto=update 补齐)
CREATE TABLE IF NOT EXISTS bas_custom_table (
    id BIGINT NOT NULL PRIMARY KEY,
    model_name VARCHAR(255) NOT NULL,
    table_name VARCHAR(255) NOT NULL,
    description VARCHAR(255)
)$$

CREATE TABLE IF NOT EXISTS bas_custom_column (
    id BIGINT NOT NULL PRIMARY KEY,
    custom_table_id BIGINT NOT NULL,
    property_name VARCHAR(255) NOT NULL,
    column_name VARCHAR(255) NOT NULL,
    data_type VARCHAR(255) NOT NULL,
    description VARCHAR(255) NOT NULL,
    fk_model VARCHAR(255),
    order_no INTEGER
)$$

CREATE TABLE IF NOT EXISTS bas_extend_column (
    id BIGINT NOT NULL PRIMARY KEY,
    model_name VARCHAR(255) NOT NULL
)$$
