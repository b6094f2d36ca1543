package cn.com.solsarel;

import java.util.TimeZone;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Application {
    static {
        // One zone for the whole program, whatever the machine's: the one of spring.jackson.time-zone and
        // the JDBC serverTimezone, so that Excel (POI) and date filters read dates as JSON writes them
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
