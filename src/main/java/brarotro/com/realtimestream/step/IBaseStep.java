package brarotro.com.realtimestream.step;

/**
 * @description： 标志接口。
 */
public interface IBaseStep {
}
