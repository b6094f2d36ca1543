-- 初始数据: 管理员 admin / 123456 (MD5), 任务队列流水号; 时间按程序的时区 Asia/Shanghai (+08:00) 写入, 与数据库所在机器的时区无关
INSERT IGNORE INTO bas_user (id, ext, account, password, name, login_failure_count, is_disabled, is_deleted, create_time, update_time)
VALUES (1, 0, 'admin', 'e10adc3949ba59abbe56e057f20f883e', '管理员', 0, 0, 0, CONVERT_TZ(UTC_TIMESTAMP(), '+00:00', '+08:00'), CONVERT_TZ(UTC_TIMESTAMP(), '+00:00', '+08:00'))$$

INSERT IGNORE INTO bas_sequence_setting (id, ext, code, name, prefix, date_format, serial_bit)
VALUES (1, 0, 'TaskQueue', '任务队列', 'TQ', 'yyyyMMdd', 6)$$
