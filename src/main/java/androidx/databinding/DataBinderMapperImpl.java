package androidx.databinding;

/**
 * The root mapper that DataBindingUtil instantiates; the binding compiler generates it in an app.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talsavex.videoformat.LayoutBinderMapper());
    }
}
