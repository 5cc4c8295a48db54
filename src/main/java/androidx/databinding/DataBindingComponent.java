package androidx.databinding;

/**
 * 绑定适配器组件（本应用的绑定适配器都是静态方法，无需组件成员）。
 * 在 Gradle 构建中由 DataBinding 编译器生成。
 */
public interface DataBindingComponent {
}
