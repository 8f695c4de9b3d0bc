package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates. It merges the app's mapper, which in turn pulls in the
 * base adapters mapper through collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Package-private, so only code in androidx.databinding can construct it. Only the app's
    // mapper is added here.
    addMapper(new com.bradania.engineer.DataBinderMapperImpl());
  }
}
