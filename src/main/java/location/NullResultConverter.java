/*
 * Stateless singleton for `tb.b_2`. The private constructor leaves `INSTANCE`, set in the static
 * block, as the way to reach it.
 */
package location;

public final class NullResultConverter implements tb.b_2
{
    public static final NullResultConverter INSTANCE;
    private NullResultConverter()
    {
        
    }
    
    // 작업 결과와 관계없이 null 을 반환한다.
    @Override
    public final Object a(tb.j_2 task)
    {
        oa.a_2 api = LocationApi.API;
        return null;
    }

    static{
        INSTANCE = new NullResultConverter();
    }
}
