/*
 * Holds the ticket and store LiveData for a screen and forwards loads, refreshes, status polls and
 * store verification to the shared PlatformTicketRepository, which fills those same LiveData
 * objects. Each LiveData field is created lazily by whichever accessor or load runs first and is
 * then reused, so observers registered through getTicketLiveData or getStoreLiveData see later
 * loads. verifyStore needs both a voucher and a store already loaded, and the plain getters return
 * null until then.
 */
package com.zalnotra.ddz8.ticket.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalnotra.ddz8.bean.Store;
import com.zalnotra.ddz8.bean.Voucher;
import com.zalnotra.ddz8.ticket.repository.PlatformTicketRepository;

public class TicketViewModel extends AndroidViewModel {

    private PlatformTicketRepository repository;
    private MutableLiveData<Voucher> ticketLiveData;
    private MutableLiveData<Store> storeLiveData;

    public TicketViewModel(@NonNull Application application) {
        super(application);
        repository = PlatformTicketRepository.getInstance();
    }

    /**
     * 获取券详情
     */
    public LiveData<Voucher> loadTicket(String ticketNum) {
        if (ticketLiveData == null) {
            ticketLiveData = new MutableLiveData<>();
        }
        // Returns at once; the voucher arrives later, only if the request succeeds.
        repository.fetchTicketDetail(ticketNum, ticketLiveData);
        return ticketLiveData;
    }

    /**
     * The result is observed through getStoreLiveData, since nothing is returned here.
     */
    public void loadStore(String ticketNum) {
        if (storeLiveData == null) {
            storeLiveData = new MutableLiveData<>();
        }
        repository.fetchStoreLocation(ticketNum, storeLiveData);
    }

    /**
     * 刷新券详情
     */
    public void refreshTicket(String ticketNum) {
        // Unlike loadTicket, this does nothing when no ticket LiveData exists yet.
        MutableLiveData<Voucher> liveData = ticketLiveData;
        if (liveData == null) return;
        repository.fetchTicketDetail(ticketNum, liveData);
    }

    public void verifyStore() {
        if (ticketLiveData == null) return;
        if (storeLiveData == null) return;

        Voucher voucher = ticketLiveData.getValue();
        Store store = storeLiveData.getValue();
        // Both request values come from the last loaded voucher and store, and the outcome is
        // written back into ticketLiveData.
        if (voucher == null || store == null) return;
        String ticketNum = voucher.getTicketNum();
        String storeId = store.getId();
        repository.verifyStore(ticketNum, storeId, ticketLiveData);
    }

    public String getTicketNum() {
        String ticketNum = null;
        if (ticketLiveData == null) return ticketNum;
        Voucher voucher = ticketLiveData.getValue();
        if (voucher == null) return ticketNum;
        ticketNum = voucher.getTicketNum();
        return ticketNum;
    }

    public LiveData<Voucher> getTicketLiveData() {
        if (ticketLiveData == null) {
            ticketLiveData = new MutableLiveData<>();
        }
        return ticketLiveData;
    }

    public String getGoodsId() {
        String goodsId = null;
        if (ticketLiveData == null) return goodsId;
        Voucher voucher = ticketLiveData.getValue();
        if (voucher == null) return goodsId;
        goodsId = voucher.getGoodsId();
        return goodsId;
    }

    public String getStoreName() {
        String storeName = null;
        if (storeLiveData == null) return storeName;
        Store store = storeLiveData.getValue();
        if (store == null) return storeName;
        storeName = store.getName();
        return storeName;
    }

    public MutableLiveData<Store> getStoreLiveData() {
        if (storeLiveData == null) {
            storeLiveData = new MutableLiveData<>();
        }
        return storeLiveData;
    }

    public void queryTicketStatus() {
        if (ticketLiveData == null) {
            ticketLiveData = new MutableLiveData<>();
        }
        // The repository skips the request while no voucher is held, so calling this before a
        // ticket loads has no effect.
        repository.refreshTicketStatus(ticketLiveData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
