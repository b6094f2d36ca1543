/*
 * Runs a supplier in its own new transaction, which commits or rolls back independently of any
 * transaction the caller holds.
 */
package cn.com.solsarel.config;

import java.util.function.Supplier;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 事务帮助类：在独立的新事务中执行，提交与否不受调用方事务影响
 */
@Component
public class TransactionHelper {

    /**
     * REQUIRES_NEW suspends the caller's transaction, and it only takes effect when the call goes
     * through the Spring proxy, not from within this bean.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public <T> T runInNewTransaction(Supplier<T> supplier) {
        return supplier.get();
    }
}
