/*
 * Smoke test that the shared context starts against the test database, creates its tables and
 * loads the seed rows.
 */
package cn.com.solsarel;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class ApplicationTests extends ApiTestBase {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void startsAndCreatesTheTablesAndSeedRows() {
        // Counts tables named bas_… or wf_… in the current schema. The backslash escapes the
        // underscore, which LIKE would otherwise treat as any single character.
        Integer tables = jdbcTemplate.queryForObject("select count(*) from information_schema.tables where table_schema = database() and (table_name like 'bas\\_%' or table_name like 'wf\\_%')", Integer.class);
        assertThat(tables).isGreaterThan(50);
        // The seeded row with id 1 must have the account admin.
        assertThat(jdbcTemplate.queryForObject("select account from bas_user where id = 1", String.class)).isEqualTo("admin");
    }
}
