/*
 * Lock-guarded ID source for one process; every method is static synchronized, so sequence,
 * lastTimestamp and workerId are read and updated as a unit.
 */
package cn.com.solsarel.common.utils;

/**
 * 雪花算法 ID 生成器
 * 41 位毫秒时间（自 2020-01-01 起）+ 5 位机器号（0..31）+ 7 位序号，共 53 位，
 * 生成的 ID 不超过 2^53，前端 JavaScript 的 Number 也能精确表示。
 */
public class SnowFlake {
    // 起始时间 2020-01-01 00:00:00 UTC
    private static final long EPOCH = 1577836800000L;
    private static final long WORKER_ID_BITS = 5L;
    private static final long SEQUENCE_BITS = 7L;
    /**
     * Evaluates to 31; SEQUENCE_MASK evaluates to 127, which allows 128 IDs per millisecond, and
     * the timestamp shift is 12.
     */
    private static final long MAX_WORKER_ID = ~(-1L << WORKER_ID_BITS);
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);
    private static final long WORKER_ID_SHIFT = SEQUENCE_BITS;
    private static final long TIMESTAMP_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS;

    // 机器号，多实例时由 SystemService 注册服务器实例时分配
    private static int workerId = 0;
    private static long sequence = 0L;
    private static long lastTimestamp = -1L;

    public static synchronized int workerId() {
        return workerId;
    }

    public static synchronized void setWorkerId(int id) {
        if (id < 0 || id > MAX_WORKER_ID) {
            throw new IllegalArgumentException("workerId must be between 0 and " + MAX_WORKER_ID);
        }
        workerId = id;
    }

    public static synchronized long nextId() {
        // 时钟回拨时沿用上次的时间，保证 ID 单调递增不重复
        long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // After 128 IDs in one millisecond the sequence wraps to 0 and the stamp moves one
            // past the clock; the max above keeps later calls from falling back behind it.
            if (sequence == 0) {
                // 本毫秒序号用尽，借用下一毫秒
                timestamp = lastTimestamp + 1;
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // E.g. 1000 ms after EPOCH, worker 3 and sequence 5 give (1000<<12)|(3<<7)|5 = 4096389.
        return ((timestamp - EPOCH) << TIMESTAMP_SHIFT) | ((long) workerId << WORKER_ID_SHIFT) | sequence;
    }
}
