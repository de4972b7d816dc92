/* The app's own mapper, which a data binding build would generate into the app: it merges the app's
 * layout mapper (and, through its dependencies, the library's). DataBindingUtil uses it. */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.quatano.mokshavideosaver.DataBinderMapperImpl());
    }
}
