package androidx.databinding;

/**
 * DataBindingUtil 使用的总映射器：加入应用的映射器（其依赖的库映射器由 MergedDataBinderMapper 递归加入）。
 * 在 Gradle 构建中由 DataBinding 编译器生成。应用映射器按包名加入，首次查找布局时加载。
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // 按包名加入 com.zenlemex.xcapp.DataBinderMapperImpl
        addMapper("com.zenlemex.xcapp");
    }
}
