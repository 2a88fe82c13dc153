/*
 * Describes one experience at a salon: the shop, the staff member involved, the products and an
 * integer status.
 */
package me.belvevik.beauty.model.object.customer;

import java.util.List;

import me.belvevik.beauty.model.object.manager.ProductDetailB;
import me.belvevik.beauty.model.object.manager.Salon;
import me.belvevik.beauty.model.object.manager.Staff;

public class Experience {
    public final static int STATUS_IN_PROCESS = 0;
    public final static int STATUS_FINISH     = 1;

    public long id;
    public int status;
    public Salon shop;
    public Staff experiencer;
    public List<ProductDetailB> products;

    /**
     * Only status 1 reads as finished; 0 and any unknown code read as not finished.
     */
    public boolean isFinished() {
        return status == STATUS_FINISH;
    }
}
