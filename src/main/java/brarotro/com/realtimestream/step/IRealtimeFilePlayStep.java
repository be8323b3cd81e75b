/*
 * Member-less subtype of IBaseStep, used purely as a type tag.
 */
package brarotro.com.realtimestream.step;

public interface IRealtimeFilePlayStep extends IBaseStep{

}
