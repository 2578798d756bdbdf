package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * 动画工厂接口
 *
 * @param <R> 由{@link Transition}作用的资源类型
 */
public interface TransitionFactory<R> {
    /**
     * 创建过渡动画
     */
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
