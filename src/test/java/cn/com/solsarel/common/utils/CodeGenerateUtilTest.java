/*
 * Runs the code generator end to end against a live database and checks that its output compiles.
 * The test creates two linked tables under a unique prefix and hands the generator a substitute
 * application.yml that selects only those tables. It points user.dir at a temporary directory so
 * the sources are written there, then counts and inspects the files and compiles them with the
 * system Java compiler. The context class loader and user.dir are swapped only around the
 * generator call; the finally block restores both and drops the tables.
 */
package cn.com.solsarel.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.ClassPathResource;

/**
 * 代码生成：由数据库表生成实体、仓储、服务、控制器，生成的源码能编译
 */
class CodeGenerateUtilTest {

    @Test
    void generatesCompilableSourcesFromTables(@TempDir Path dir) throws Exception {
        PropertySource<?> yml = new YamlPropertySourceLoader().load("application", new ClassPathResource("application.yml")).get(0);
        // A spring.datasource.url system property overrides the URL, so the test can target
        // another schema; username and password still come from the classpath YAML.
        String url = System.getProperty("spring.datasource.url", (String) yml.getProperty("spring.datasource.url"));
        String user = (String) yml.getProperty("spring.datasource.username");
        String password = (String) yml.getProperty("spring.datasource.password");
        // System.nanoTime in base 36 gives table names that differ between runs, and the include
        // pattern "^prefix_" restricts generation to the two tables made here.
        String prefix = "cg" + Long.toString(System.nanoTime(), 36);
        // CodeGenerateUtil reads application.yml raw from the context class loader: serve it one
        // that points at the test schema and only at this test's tables.
        Path config = dir.resolve("application.yml");
        // The URL is quoted so that characters such as ':' and '?' stay inside one YAML string
        // value.
        Files.writeString(config, "spring:\n  datasource:\n    url: \"" + url + "\"\n    username: " + user
                + "\n    password: " + password + "\ngenerator:\n  include: ^" + prefix + "_\n");
        URL configUrl = config.toUri().toURL();

        try (Connection connection = DriverManager.getConnection(url, user, password);
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE " + prefix + "_order (id bigint PRIMARY KEY,"
                    + " code varchar(50) NOT NULL COMMENT '单号', status varchar(20) NOT NULL COMMENT '状态 -e DataType',"
                    + " is_deleted bit NOT NULL COMMENT '是否删除') COMMENT '订单'");
            // The foreign key from order_item to order is what the assertion on OrderItem expects
            // to become an Order field.
            statement.execute("CREATE TABLE " + prefix + "_order_item (id bigint PRIMARY KEY,"
                    + " order_id bigint NOT NULL COMMENT '订单', amount decimal(18,2) COMMENT '金额',"
                    + " FOREIGN KEY (order_id) REFERENCES " + prefix + "_order (id)) COMMENT '订单明细'");
            Thread thread = Thread.currentThread();
            ClassLoader loader = thread.getContextClassLoader();
            String userDir = System.getProperty("user.dir");
            try {
                // Output is looked up below dir/src/test/java, so user.dir has to point at the
                // temporary directory before execute runs.
                System.setProperty("user.dir", dir.toString());
                // Only the name application.yml is redirected to the temporary file; every other
                // resource is delegated to the original loader.
                thread.setContextClassLoader(new ClassLoader(loader) {
                    @Override
                    public URL getResource(String name) {
                        return "application.yml".equals(name) ? configUrl : super.getResource(name);
                    }
                });
                CodeGenerateUtil.execute();
            } finally {
                thread.setContextClassLoader(loader);
                System.setProperty("user.dir", userDir);
                // The child table is dropped first because its foreign key references the order
                // table.
                statement.execute("DROP TABLE " + prefix + "_order_item");
                statement.execute("DROP TABLE " + prefix + "_order");
            }
        }

        Path generated = dir.resolve("src/test/java/cn/com/solsarel/generator");
        List<File> files;
        try (Stream<Path> walk = Files.walk(generated)) {
            files = walk.filter(Files::isRegularFile).map(Path::toFile).collect(Collectors.toList());
        }
        // The expected count of 8 is four generated kinds (entity, repository, service,
        // controller) for each of the two tables.
        assertEquals(8, files.size());
        assertTrue(Files.readString(generated.resolve("entity/OrderItem.java")).contains("protected Order order;"));
        // The is_deleted column is expected to turn removal into a soft delete that sets the flag.
        assertTrue(Files.readString(generated.resolve("service/OrderService.java")).contains("order.setIsDeleted(true);"));
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // The test's own classpath lets the generated code resolve the project's base classes.
            // Class files go to dir/classes, and call() returns true only when compilation reports
            // no errors.
            List<String> options = List.of("-classpath", System.getProperty("java.class.path"),
                    "-d", dir.resolve("classes").toString(), "-encoding", "UTF-8");
            assertTrue(compiler.getTask(null, fileManager, null, options, null,
                    fileManager.getJavaFileObjectsFromFiles(files)).call());
        }
    }
}
