/*
 * Starts the Spring Boot web service, but first imports MyInjektModule into the global Injekt
 * registry so its bindings exist before any request is handled.
 */
package kevin.unyo.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import uy.kohesive.injekt.InjektKt;
import uy.kohesive.injekt.MyInjektModule;

@SpringBootApplication
public class ApiApplication {

    public static void main(String[] args) {
        InjektKt.getInjekt().importModule(MyInjektModule.INSTANCE);
        SpringApplication.run(ApiApplication.class, args);
    }

}
