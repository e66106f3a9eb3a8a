package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: Numero.
 */
public class Numero {

    private String numero;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

}
