/*
 * Turns RxJava 1 Observables into plain values by subscribing and collecting whatever is emitted
 * before subscribe returns. parseObservable returns the first emitted item. parseObservableList
 * flattens every emitted list into one list. Both read their results right after subscribing.
 */
package kevin.unyo.api.parsers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class ObservableParser {

    public <T> T parseObservable(Observable<T> o) {
        List<T> returnObject = new ArrayList<>();
        o.subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged. If nothing was collected, getFirst below throws
                // NoSuchElementException.
                for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                    System.err.println(stackTraceElement.toString());
                }
            }

            @Override
            public void onNext(T t) {
                returnObject.add(t);
            }
        });

        // Only the first emission is returned, and later ones are dropped.
        return returnObject.getFirst();
    }

    public <T> List<T> parseObservableList(Observable<List<T>> o) {
        List<T> returnObject = new ArrayList<>();
        o.subscribe(new Observer<List<T>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(List<T> t) {
                returnObject.addAll(t);
            }
        });

        return returnObject;
    }
}
